// Part of the backend replacement (see Backend): coupons, shops and campaigns, claims, collections, shares.
package backend;

class Coupons {
	Coupons(Backend b) {
	}
}
