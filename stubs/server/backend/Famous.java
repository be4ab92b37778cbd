// Part of the backend replacement (see Backend): famouser (media owner) tasks, media accounts, audits.
package backend;

class Famous {
	Famous(Backend b) {
	}
}
