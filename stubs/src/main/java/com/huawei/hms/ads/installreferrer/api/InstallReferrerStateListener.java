// Stand-in for Huawei AppGallery's install-referrer API (com.huawei.hms:ads-installreferrer, not served here), which
// Branch's StoreReferrerHuaweiAppGallery calls. This device has no AppGallery: the connection reports it unavailable.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
