// Stand-in for ShareSDK's FakeActivity (a page base class); yibo only names the type.
package cn.sharesdk.framework;

public class FakeActivity {
}
