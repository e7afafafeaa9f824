/*
 * Holds a wallet query result: a success flag, a message and the user's wallet. The nested wallet
 * keeps funds and a personal amount as doubles, a legumes count, a password flag and an enterprise
 * entry whose type comes from CompanyBean. All members are plain accessors with no checks, so
 * unset objects read as null and numbers as 0.
 */
package cn.com.sysato.libcommon.bean.money;

import cn.com.sysato.libcommon.bean.CompanyBean;

public class Wallet {

    /**
     * False by default, so an object that was never filled in reads as a failed query.
     */
    private boolean result;
    private String message;
    private UserWalletBean userWallet;


    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserWalletBean getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWalletBean userWallet) {
        this.userWallet = userWallet;
    }

    public static class UserWalletBean {

        private double funds;
        /**
         * Only reports whether a password exists; no password value is held here.
         */
        private boolean havePassword;
        private int legumes;
        /**
         * Reuses the nested type from CompanyBean rather than defining its own; null until set.
         */
        private CompanyBean.UserEnterpriseBean userEnterprise;
        private double personalNum;

        public double getPersonalNum() {
            return personalNum;
        }

        public void setPersonalNum(double personalNum) {
            this.personalNum = personalNum;
        }

        public CompanyBean.UserEnterpriseBean getUserEnterprise() {
            return userEnterprise;
        }

        public void setUserEnterprise(CompanyBean.UserEnterpriseBean userEnterprise) {
            this.userEnterprise = userEnterprise;
        }

        public int getLegumes() {
            return legumes;
        }

        public void setLegumes(int legumes) {
            this.legumes = legumes;
        }

        public double getFunds() {
            return funds;
        }

        public void setFunds(double funds) {
            this.funds = funds;
        }

        public boolean isHavePassword() {
            return havePassword;
        }

        public void setHavePassword(boolean havePassword) {
            this.havePassword = havePassword;
        }
    }

}
