package appserver;

/**
 * The find area's part of the app server stand-in's data. The users it finds are the accounts of
 * AccountState (one user store for the whole server).
 */
public final class FindState {
    /** The server's accounts: the users a search finds. */
    final AccountState accounts;

    FindState(AccountState accounts) {
        this.accounts = accounts;
    }
}
