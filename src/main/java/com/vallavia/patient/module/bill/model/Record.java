package com.vallavia.patient.module.bill.model;

/**
 * 账单记录（订单支付、退款）：id、标题、金额（退款为正、支付为负）、时间，与钱包记录同形
 */
public class Record extends com.vallavia.patient.module.wallet.model.Record {
}
