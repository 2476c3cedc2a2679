/*
 * Carries the inputs of PermissionsRequestComposite: optional granted and dismiss callbacks and
 * the permissions to request.
 */
package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class PermissionsRequestCompositeModel : BaseComponentModel<PermissionsRequestCompositeModel>() {
    var onPermissionsGranted: MNAction? = null
    var onDismiss: MNAction? = null
    /**
     * Insertion order sets which permission is shown first, and each pair gives the title then the
     * subtitle.
     */
    var permissionList: LinkedHashMap<DevicePermissionHandler.Permission, Pair<Int, Int>> =
        linkedMapOf()
}
