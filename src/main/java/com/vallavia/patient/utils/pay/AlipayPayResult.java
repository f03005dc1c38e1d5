/*
 * Wraps the key/value map of a payment result in read-only fields. It copies resultStatus, result,
 * memo and OrderId once, in the constructor. A null map leaves every field null, and toString
 * joins all four fields for logging.
 */
package com.vallavia.patient.utils.pay;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 Map，另加 "OrderId"）
 */
public class AlipayPayResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String orderId;

    public AlipayPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // The order id is read from the capitalised key "OrderId", unlike the three lower-case
        // keys above.
        orderId = rawResult.get("OrderId");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "};orderId={" + orderId + "}";
    }
}
