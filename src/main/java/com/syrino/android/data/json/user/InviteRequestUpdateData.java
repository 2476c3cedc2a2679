package com.syrino.android.data.json.user;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * Realtime notice that a host approved or rejected a request to join a network. The approval type
 * tells whether the network is private or paid.
 */
public class InviteRequestUpdateData extends JsonData
{
    @SerializedName("network_id") public long networkId = DEFAULT_LONG;
    @SerializedName("status") public String status = DEFAULT_STRING;
    @SerializedName("approval_type") public String approvalType = DEFAULT_STRING;

    public boolean isPrivateHostApproval()
    {
        return "private_host_approval".equals(approvalType);
    }

    public boolean isPaidHostApproval()
    {
        return "paid_host_approval".equals(approvalType);
    }

    @Override
    public boolean isEmpty()
    {
        return status.isEmpty();
    }
}
