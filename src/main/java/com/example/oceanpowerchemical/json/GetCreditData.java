/*
 * Holds a list of ListBean rows, each describing one operation by its optype, a dateline and an
 * opinfo string, plus eight parallel extcredits columns. Every value, including the dateline and
 * the numbered credit columns, is a string, and the getters return each one as stored with no
 * conversion.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetCreditData implements Serializable {
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        public String optype;
        public String dateline;
        public String opinfo;
        /**
         * extcredits1 through extcredits8 are independent columns with one getter each. There is
         * no indexed access, so adding a ninth column means adding a new field and a new getter.
         */
        public String extcredits1;
        public String extcredits2;
        public String extcredits3;
        public String extcredits4;
        public String extcredits5;
        public String extcredits6;
        public String extcredits7;
        public String extcredits8;

        public String getOptype() {
            return optype;
        }

        public String getDateline() {
            return dateline;
        }

        public String getOpinfo() {
            return opinfo;
        }

        public String getExtcredits1() {
            return extcredits1;
        }

        public String getExtcredits2() {
            return extcredits2;
        }

        public String getExtcredits3() {
            return extcredits3;
        }

        public String getExtcredits4() {
            return extcredits4;
        }

        public String getExtcredits5() {
            return extcredits5;
        }

        public String getExtcredits6() {
            return extcredits6;
        }

        public String getExtcredits7() {
            return extcredits7;
        }

        public String getExtcredits8() {
            return extcredits8;
        }
    }
}
