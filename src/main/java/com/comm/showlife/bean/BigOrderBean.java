/*
 * Read-only order reply with two parts: a HEADER holding an int rspCode plus rspDesc and rspType
 * strings, and a list of BODY entries that each pair an order id with a detail string. ORDERDETAIL
 * holds a goods id and a goods name. The three nested types are non-static, so any instance of
 * them needs an enclosing BigOrderBean.
 */
package com.comm.showlife.bean;

import java.util.List;

public class BigOrderBean {

    private HEADER Header;
    private List<BODY> Body;

    public List<BODY> getBody() {
        return Body;
    }

    public HEADER getHeader() {
        return Header;
    }

    public class BODY {

        private String OrderId;
        /**
         * Held as a plain String; nothing here turns it into an ORDERDETAIL.
         */
        private String OrderDetail;

        public String getOrderId() {
            return OrderId;
        }

        public String getOrderDetail() {
            return OrderDetail;
        }
    }

    public class ORDERDETAIL {
        /**
         * goods_id : 6523
         * goods_name : C-特大芒果干
         */

        private String goods_id;
        private String goods_name;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }
    }

    public class HEADER {
        /**
         * rspCode : 200
         * rspDesc : 成功
         * rspType : Big
         */

        private int rspCode;
        private String rspDesc;
        private String rspType;

        public String getRspType() {
            return rspType;
        }

        public String getRspDesc() {
            return rspDesc;
        }

        public int getRspCode() {
            return rspCode;
        }
    }
}
