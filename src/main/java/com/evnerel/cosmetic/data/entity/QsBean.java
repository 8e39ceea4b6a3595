package com.evnerel.cosmetic.data.entity;

import java.util.List;

/**
 * Questions of the help centre.
 */
public class QsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One question and its answer.
     */
    public static class ListBean {

        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
