package cn.misatix.data.http.core.bean.other;

import java.io.Serializable;
import java.util.List;

/**
 * The recovery-chance questionnaire: one form per recover type, the score above which recovery
 * is offered, and the hint shown with the result.
 */
public class RecoverPageCheckConfigBean {

    private List<FormBean> form;
    private List<FormBean> form_2;
    private List<FormBean> form_3;
    private List<FormBean> form_14;
    private int enable_recover_score;
    private boolean skip_btn_show;
    private HintTextBean hint_text;

    public List<FormBean> getForm() {
        return form;
    }

    public List<FormBean> getForm_2() {
        return form_2;
    }

    public List<FormBean> getForm_3() {
        return form_3;
    }

    public List<FormBean> getForm_14() {
        return form_14;
    }

    public int getEnable_recover_score() {
        return enable_recover_score;
    }

    public boolean isSkip_btn_show() {
        return skip_btn_show;
    }

    public HintTextBean getHint_text() {
        return hint_text;
    }

    /**
     * One question. answerd is set on the device once an answer is picked.
     */
    public static class FormBean {

        private String question;
        private List<AnswerListBean> answer_list;
        private boolean answerd;

        public String getQuestion() {
            return question;
        }

        public List<AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public boolean isAnswerd() {
            return answerd;
        }

        public void setAnswerd(boolean answerd) {
            this.answerd = answerd;
        }

        /**
         * One answer and its score. select is set on the device.
         */
        public static class AnswerListBean {

            private String answer;
            private int score;
            private boolean select;

            public String getAnswer() {
                return answer;
            }

            public int getScore() {
                return score;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * Serializable so the result page can receive it in a Bundle.
     */
    public static class HintTextBean implements Serializable {

        private String title;
        private List<String> content_list;

        public String getTitle() {
            return title;
        }

        public List<String> getContent_list() {
            return content_list;
        }
    }
}
