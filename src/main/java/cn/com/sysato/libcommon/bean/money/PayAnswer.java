package cn.com.sysato.libcommon.bean.money;

/**
 * 找回支付密码：服务器给出的密保问题
 */
public class PayAnswer {

    private SecurityProblem securityProblem;

    public SecurityProblem getSecurityProblem() {
        return securityProblem;
    }

    public static class SecurityProblem {
        private int id;
        private String problem;

        public int getId() {
            return id;
        }

        public String getProblem() {
            return problem;
        }
    }
}
