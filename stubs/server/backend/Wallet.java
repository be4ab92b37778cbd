// Part of the backend replacement (see Backend): points to money, Alipay, top-ups, payment password, bills.
package backend;

class Wallet {
	Wallet(Backend b) {
	}
}
