/*
 * Holds a result flag, a message and a gold amount as plain fields with getters and setters and no
 * checks. Fields never set read false, 0.0 and null.
 */
package cn.com.sysato.app.main.bean;

public class AddGoldBean {

    private boolean result;
    private double goldAmout;
    private String message;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setGoldAmout(double goldAmout) {
        this.goldAmout = goldAmout;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public double getGoldAmout() {
        return goldAmout;
    }

    public String getMessage() {
        return message;
    }
}
