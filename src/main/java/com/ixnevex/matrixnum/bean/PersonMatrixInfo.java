package com.ixnevex.matrixnum.bean;

public class PersonMatrixInfo extends BaseResult {
    public Info data;

    public static class Info {
        public int member_id;
        public String matrix_name;
        public String matrix_logo;
        public String intro;
        /**
         * 1 when the signed-in member follows this matrix, 0 otherwise.
         */
        public int is_follow;
    }
}
