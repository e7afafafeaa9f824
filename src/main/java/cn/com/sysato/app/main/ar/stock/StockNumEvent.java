/*
 * Holds one personal count as a BigDecimal, set at construction or later through the public field
 * or setter.
 */
package cn.com.sysato.app.main.ar.stock;

import java.math.BigDecimal;

public class StockNumEvent {

    public BigDecimal getPersonalNum() {
        return personalNum;
    }

    public void setPersonalNum(BigDecimal personalNum) {
        this.personalNum = personalNum;
    }

    public BigDecimal personalNum;

    public StockNumEvent(BigDecimal subtract) {
        this.personalNum = subtract;
    }

}
