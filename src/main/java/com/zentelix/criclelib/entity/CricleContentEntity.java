/*
 * Serializable plain data record for one circle, whose public fields are read and written directly
 * by the presenters and the header view, with toString printing every field for logging.
 */
package com.zentelix.criclelib.entity;

import java.io.Serializable;

public class CricleContentEntity implements Serializable{

    public Integer createdBy;
    public String createdOn;
    public Integer lastUpdatedBy;
    public String lastUpdated;
    public Integer version;
    /**
     * Primitive, so it reads 0 when never set; the header sends it to build the join and cancel
     * requests.
     */
    public int id;
    public String name;
    public Integer peopleNum;
    public String status;
    public Integer sequenceNum;
    public String logoUrl;
    public String description;
    /**
     * The header treats "1" as followed and any other value as not followed, and writes "0" or "1"
     * after a cancel or join succeeds.
     */
    public String isFollow;

    @Override
    public String toString() {
        return "CricleContentEntity{" +
                "createdBy=" + createdBy +
                ", createdOn='" + createdOn + '\'' +
                ", lastUpdatedBy=" + lastUpdatedBy +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", version=" + version +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", peopleNum=" + peopleNum +
                ", status='" + status + '\'' +
                ", sequenceNum=" + sequenceNum +
                ", logoUrl='" + logoUrl + '\'' +
                ", description='" + description + '\'' +
                ", isFollow='" + isFollow + '\'' +
                '}';
    }
}
