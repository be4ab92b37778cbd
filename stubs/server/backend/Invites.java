// Part of the backend replacement (see Backend): invitations, sign-in, feedback, earnings history.
package backend;

class Invites {
	Invites(Backend b) {
	}
}
