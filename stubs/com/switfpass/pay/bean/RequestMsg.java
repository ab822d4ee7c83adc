package com.switfpass.pay.bean;

/**
 * Stand-in for the SwiftPass SDK's RequestMsg (not served by any registry): what PayPlugin is
 * handed for a payment.
 */
public class RequestMsg {
    private String tokenId;
    private String tradeType;
    private String appId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "token_id=" + tokenId + "&trade_type=" + tradeType + "&appid=" + appId;
    }
}
