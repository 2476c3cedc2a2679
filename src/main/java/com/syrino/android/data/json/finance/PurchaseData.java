package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;
import com.syrino.android.features.web3.models.json.Wallet;

/**
 * The one-time purchase behind a purchased bundle: when it was made and, for a token-gated plan,
 * the wallet that holds the token.
 */
public class PurchaseData extends JsonData
{
    @SerializedName("id") public long id = DEFAULT_LONG;
    @SerializedName("created_at") public String createdAt = DEFAULT_STRING;
    @SerializedName("wallet") public Wallet wallet = new Wallet();

    public String getShortAddress()
    {
        return wallet.getShortAddress();
    }

    @Override
    public boolean isEmpty()
    {
        return id == DEFAULT_LONG;
    }
}
