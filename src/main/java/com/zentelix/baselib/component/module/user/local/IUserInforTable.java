/*
 * Declares the user-info table contract, which implementations fulfil against the table named by
 * TABLE_NAME. Because it extends IBaseTable, implementations must also create and upgrade that
 * table. Sixteen column-name constants pair with sixteen position constants. The methods cover
 * storing a User: an insert, an insert-or-update, and an update of basic fields. Three counter
 * updates for prises, comments and invitations take no user argument, and each has its own query.
 * Further queries return two sums of those counters, and others add integral or check whether a
 * member id exists. queryUserDetail returns a full User for a given id.
 */
package com.zentelix.baselib.component.module.user.local;

import com.zentelix.baselib.component.module.common.local.Interface.IBaseTable;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;

public interface IUserInforTable extends IBaseTable {

    /**
     * Each column-name constant holds the same text as its own name, so SEX is "SEX" and PRISENUM
     * is "PRISENUM".
     */
    String TABLE_NAME   = "UserInfoTable";
    String IID          = "IID";
    String SEX          = "SEX";//性别
    String BIRTHDAY     = "BIRTHDAY";//生日
    String NICKNAME     = "NICKNAME";// 用户昵称
    String MOBILE       = "MOBILE";//移动电话
    String HEADURL      = "HEADURL";//用户头像
    String PROVINCE     = "PROVINCE"; // 用户所在省份
    String CITY         = "CITY";// 用户所在市
    String WXID         = "WXID";// 用户微信账号id
    String CODE         = "CODE";//用户被分配的邀请码
    String ISSIGN       = "ISSIGN";//用户是否已经签到
    String INTEGRAL     = "INTEGRAL";//用户目前积分
    String MEMBERTYPE   = "MEMBERTYPE"; // 判断是否为VIP
    String PRISENUM     = "PRISENUM"; // 点赞数量
    String COMMENTNUM   = "COMMENTNUM";//评论数量
    String INVITATIONMEMBERNUM = "INVITATIONMEMBERNUM"; // 邀请数量

    /**
     * Positions 0 to 15 follow the column-name order above, one per column. A new column needs
     * both a name and the next index, 16, and reordering either list breaks the pairing.
     */
    int IID_INDEX               = 0;
    int SEX_INDEX               = 1;
    int BIRTHDAY_INDEX          = 2;
    int NICKNAME_INDEX          = 3;
    int MOBILE_INDEX            = 4;
    int HEADURL_INDEX           = 5;
    int PROVINCE_INDEX          = 6;
    int CITY_INDEX              = 7;
    int WXID_INDEX              = 8;
    int CODE_INDEX              = 9;
    int ISSIGN_INDEX            = 10;
    int INTEGRAL_INDEX          = 11;
    int MEMBERTYPE_INDEX        = 12;
    int PRISENUM_INDEX          = 13;
    int COMMENTNUM_INDEX        = 14;
    int INVITATIONMEMBERNUM_INDEX = 15;// 邀请数量的下标

    /*增加或者更新用户基本信息*/
    void insertOrUpdateOne(User user);

    /*更新用户个人信息中的基本信息*/
    void updateUserBasicInfo(User user);

    /*更新用户的点赞个数
    * 注意：用户点赞个数自加1
    */
    void updatePrise();

    /*更新用户的评论个数
    * 注意：用户评论个数自加1
     */
    void updateComment();

    /*更新用户的邀请个数
    * 注意：用户邀请个数自加1
    */
    void updateInviteNum();

    /**查询一个用户的详细信息
     *
     * @param userId
     * @return 用户详细信息
     */
    User queryUserDetail(int userId);

    /*查询点赞个数*/
    int queryPriseNum();

    /*查询评论个数*/
    int queryCommentNum();

    /*查询邀请个数*/
    int queryInviteNum();

    /*查询点赞、评论和邀请个数的总和*/
    int querySumPriseCommentInvite();

    /*查询点赞和评论个数的总和*/
    int querySumPriseComment();

    /*增加积分*/
    void uploadIntegral(Integer integral);

    /*判断用户id是否已经存在*/
    boolean isUserExist(int memberId);

    void insertOne(User user);

}
