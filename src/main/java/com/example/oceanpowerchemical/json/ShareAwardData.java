/*
 * Wraps a DataBean of five int counts.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ShareAwardData implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * numtotal is stored as given; nothing here checks it against yNum, yShareNum, bNum or
         * bShareNum.
         */
        public int numtotal;
        public int yNum;
        public int yShareNum;
        public int bNum;
        public int bShareNum;

        public int getNumtotal() {
            return numtotal;
        }

        /**
         * Getter names keep the lowercase letter after get, such as getyNum.
         */
        public int getyNum() {
            return yNum;
        }

        public int getyShareNum() {
            return yShareNum;
        }

        public int getbNum() {
            return bNum;
        }

        public int getbShareNum() {
            return bShareNum;
        }
    }
}
