/*
 * Serializable record of one user's VIP data: an id, the user id, a grade, start, end and creation
 * times, a VIP flag, an out-time value and an invite code. Each value can be read or set either
 * through the public field or through its getter and setter, which do nothing else. All numeric
 * fields use boxed types, so any of them can be null until set, and unboxing a missing value into
 * a primitive throws NullPointerException.
 */
package obmevio.author_jsc.com.profile.model;

import java.io.Serializable;

public class UserVipInfo implements Serializable{

  public Integer id;
    public String userId;
      public Integer vipGrade;
     public Long startTime;
    public Long endTime;
   /**
    * An Integer, not a boolean, so besides any numeric value it can also be null.
    */
   public Integer isVip;
 public Long createTime;
  /**
   * An Integer, unlike the Long time fields above, so it holds a smaller range than they do.
   */
  public Integer outTime;
    public String myInviteCode;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public String getMyInviteCode() {
        return myInviteCode;
    }

    public void setMyInviteCode(String myInviteCode) {
        this.myInviteCode = myInviteCode;
    }

    public Integer getOutTime() {
        return outTime;
    }

    public void setOutTime(Integer outTime) {
        this.outTime = outTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(Integer vipGrade) {
        this.vipGrade = vipGrade;
    }
}
