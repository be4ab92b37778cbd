// Part of the backend replacement (see Backend): accounts, passwords, SMS codes, profile.
package backend;

class Accounts {
	Accounts(Backend b) {
	}
}
