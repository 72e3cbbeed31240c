/*
 * Read-only holder for a payment reply: an int total amount, a response timestamp, an error code,
 * a merchant name, mid and tid strings, a merchant order id, a target system string and a nested
 * APPPAYREQUEST. APPPAYREQUEST groups the app id, sign, partner id, prepay id, nonce string,
 * timestamp, QR code and tn strings. No setter or constructor assigns any of these fields.
 */
package com.comm.showlife.bean;

public class ChinaumsPayReturnBean {

    /**
     * The only int field here; all the other values are strings.
     */
    private int totalAmount;
    private String responseTimestamp;
    private String errCode;
    private String merName;
    private String mid;
    private String tid;
    private String merOrderId;
    private String targetSys;
    private APPPAYREQUEST appPayRequest;

    public int getTotalAmount() {
        return totalAmount;
    }

    public String getResponseTimestamp() {
        return responseTimestamp;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMerName() {
        return merName;
    }

    public String getMid() {
        return mid;
    }

    public String getTid() {
        return tid;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public String getTargetSys() {
        return targetSys;
    }

    public APPPAYREQUEST getAppPayRequest() {
        return appPayRequest;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ChinaumsPayReturnBean. Its
     * timestamp is a String kept apart from the outer responseTimestamp.
     */
    public class APPPAYREQUEST {

        private String appid;
        private String sign;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String qrCode;
        private String tn;

        public String getAppid() {
            return appid;
        }

        public String getSign() {
            return sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getTn() {
            return tn;
        }
    }
}
