// Part of the backend replacement (see Backend): the main shell — user info, push token, update info, QQ group.
package backend;

class Settings {
	Settings(Backend b) {
	}
}
