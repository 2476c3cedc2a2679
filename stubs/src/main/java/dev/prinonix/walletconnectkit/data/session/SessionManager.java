// Stand-in for WalletConnectKit's session contract (dev.prinonix.walletconnectkit, not served here).
// A Java interface: the app implements it with Kotlin functions (SessionRepository) and also reads
// isSessionStored / address as properties (WalletConnectClickListener, WalletConnectConnector).
package dev.prinonix.walletconnectkit.data.session;

import org.walletconnect.Session;

public interface SessionManager {
    void createSession(Session.Callback callback);

    String getAddress();

    Session getSession();

    boolean isSessionStored();

    void loadSession(Session.Callback callback);

    void removeSession();

    void setSession(Session session);
}
