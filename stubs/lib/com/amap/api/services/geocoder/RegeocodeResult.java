// Stand-in for AMap search's RegeocodeResult; yibo only names the type (it never reverse-geocodes).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
