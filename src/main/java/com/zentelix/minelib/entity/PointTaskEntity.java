/*
 * Describes one points task: its score, name, progress as currNum out of totalNum, a button label,
 * a flag and a type code.
 */
package com.zentelix.minelib.entity;

import java.io.Serializable;

public class PointTaskEntity implements Serializable {

    /**
     * The score is a String, while the progress counts below are boxed Integers that may be null.
     */
    public String integralScore;
    public String taskName;
    public Integer currNum;
    public Integer totalNum;
    public String buttonName;
    public String flag;
    public Integer type;

    @Override
    public String toString() {
        // The output is labelled PointEntity rather than with the class name, which matters when
        // searching logs.
        return "PointEntity{" +
                "integralScore='" + integralScore + '\'' +
                ", taskName='" + taskName + '\'' +
                ", currNum=" + currNum +
                ", totalNum=" + totalNum +
                ", buttonName='" + buttonName + '\'' +
                ", flag='" + flag + '\'' +
                ", type=" + type +
                '}';
    }
}
