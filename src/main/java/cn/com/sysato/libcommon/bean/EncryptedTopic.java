package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 支付密保问题
 */
public class EncryptedTopic {

    private List<SecurityProblemsBean> securityProblems;

    public List<SecurityProblemsBean> getSecurityProblems() {
        return securityProblems;
    }

    public static class SecurityProblemsBean {
        private int id;
        private String problem;
        /**
         * 用户填写的答案（本地）
         */
        private String answer;

        public int getId() {
            return id;
        }

        public String getProblem() {
            return problem;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
