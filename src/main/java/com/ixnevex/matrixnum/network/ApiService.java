/*
 * Declares the app's HTTP API as a Retrofit interface, one method per server endpoint, each
 * returning an RxJava 2 Observable of its response bean. Read calls use GET with query parameters,
 * while publishing, commenting, reporting and identity calls send form-encoded POST bodies. The
 * one exception is the logo update, which posts a whole object as the body. Nothing here keeps
 * state or requires calls in any order, but the Retrofit instance that builds it must have an
 * RxJava 2 call adapter and a converter for these bean types.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.AdvisoryPlat;
import com.ixnevex.matrixnum.bean.AllShortsResp;
import com.ixnevex.matrixnum.bean.AppConfig;
import com.ixnevex.matrixnum.bean.AttenReturnBean;
import com.ixnevex.matrixnum.bean.AttentionBean;
import com.ixnevex.matrixnum.bean.BasePerPageResp;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.BaseResutlList;
import com.ixnevex.matrixnum.bean.CityMatrixResp;
import com.ixnevex.matrixnum.bean.CoinResp;
import com.ixnevex.matrixnum.bean.FllowResp;
import com.ixnevex.matrixnum.bean.GroupOrTopicOfShort;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.MatrixBean;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.MatrixContentBean;
import com.ixnevex.matrixnum.bean.MediaTypeResp;
import com.ixnevex.matrixnum.bean.Menu;
import com.ixnevex.matrixnum.bean.MicCommentResp;
import com.ixnevex.matrixnum.bean.MicDetailsResp;
import com.ixnevex.matrixnum.bean.MicInfoResp;
import com.ixnevex.matrixnum.bean.MicLikeResp;
import com.ixnevex.matrixnum.bean.PersonMatrixInfo;
import com.ixnevex.matrixnum.bean.PersonShortResp;
import com.ixnevex.matrixnum.bean.PostImageData;
import com.ixnevex.matrixnum.bean.QuestionResp;
import com.ixnevex.matrixnum.bean.RegisterMicResp;
import com.ixnevex.matrixnum.bean.ShortVideo;
import com.ixnevex.matrixnum.bean.TResult;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.bean.WithDrawResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    //媒体版栏目
    @POST("fcmatrix/client/getTypeList")
    Observable<MediaTypeResp> getTypeList();

    //获取区域内自媒体列表
    @GET("fcmatrix/area/matrixList")
    Observable<CityMatrixResp> getAreaMatrix(@Query("code") int code);

    /**
     * Takes no parameters and wraps its items in the generic BaseResutlList rather than a bean of
     * its own. The path has no leading slash, so it is resolved under the base URL's path like the
     * other fcmatrix calls without one.
     */
    @GET("fcmatrix/appinfo/plateList")
    Observable<BaseResutlList<AdvisoryPlat>> getPlats();

    //获取资讯列表
    @GET("/fcmatrix/api/getHomeData")
    Observable<MatrixBean> getInformationList(@Query("page") int page,
                                              @Query("member_id") int member_id,
                                              @Query("plate_type") String plate_id);


    //获取自媒体信息
    @GET("/fcmatrix/api/getMatrixIntro")
    Observable<PersonMatrixInfo> getInfomation(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);

    //获取关注列表
    @GET("/fcmatrix/api/getFollowList")
    Observable<AttentionBean> getFollowList(@Query("member_id") int member_id, @Query("page") int page, @Query("status") int status);

    //获取自媒体文章信息
    @GET("/fcmatrix/api/getContentList")
    Observable<MatrixContentBean> getContentList(@Query("type") int type, @Query("matrix_id") int matrix_id, @Query("page") int page, @Query("member_id") int member_id);

    //获取推荐列表
    @GET("/fcmatrix/api/getRecommendList")
    Observable<AttentionBean> getList(@Query("member_id") int member_id, @Query("page") int page);


    //获取自媒体列表
    @GET("/fcmatrix/api/getFieldMatrix")
    Observable<AttentionBean> getFieldMatrix(@Query("field_id") int field_id, @Query("member_id") int member_id, @Query("page") int page);


    //    获取领域文章
    @GET("/fcmatrix/api/getFieldList")
    Observable<MatrixContentBean> gethot(@Query("page") int page);


    //添加浏览
    @GET("/fcmatrix/api/addContentScan")
    Observable<BaseResult> addContentScan(@Query("type") int type, @Query("content_id") int content_id);


    //添加转发
    @GET("/fcmatrix/api/addContentForward")
    Observable<BaseResult> addContentForward(@Query("type") int type, @Query("content_id") int content_id);


    //添加投诉
    @FormUrlEncoded
    @POST("/fcmatrix/api/addComplaint")
    Observable<BaseResult> addComplaint(@Field("matrix_id") int matrix_id, @Field("member_id") int member_id, @Field("content_type") int content_type, @Field("content_id") int content_id, @Field("content") String content);


    //删除文章
    @GET("fcmatrix/appinfo/deleteContent")
    Observable<BaseResult> deletContent(@Query("matrix_id") int matrix_id,
                                        @Query("type") int type,
                                        @Query("content_id") int content_id);


    //取消关注自媒体
    @GET("/fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);


    //获取关注数据
    @GET("/fcmatrix/api/getFollowData")
    Observable<MatrixBean> getFollowData(@Query("member_id") int member_id, @Query("page") int page);

    //关注自媒体
    @GET("/fcmatrix/api/followMatrix")
    Observable<AttenReturnBean> followMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);


    //发布图文
    @FormUrlEncoded
    @POST("fcmatrix/client/addArticle")
    Observable<BaseResult> addArticle(@Field("member_id") long member_id
            , @Field("title") String title
            , @Field("content") String content
            , @Field("information_img") String information_img
            , @Field("is_check_comment") int is_check_comment
            , @Field("is_comment") int is_comment
            , @Field("is_original") int is_original
            , @Field("plate_id") int plate_id);


    //发布视频
    @FormUrlEncoded
    @POST("fcmatrix/client/addVideo")
    Observable<BaseResult> addVideo(@Field("member_id") int member_id
            , @Field("title") String title
            , @Field("video_img") String video_img
            , @Field("video_src") String video_src
            , @Field("video_intro") String video_intro
            , @Field("is_comment") int is_comment
            , @Field("is_check_comment") int is_check_comment
            , @Field("is_original") int is_original);


    //发布课堂
    @FormUrlEncoded
    @POST("fcmatrix/client/addShortVideo")
    Observable<BaseResult> addShortVideo(@Field("member_id") int member_id
            , @Field("title") String title
            , @Field("video_img") String video_img
            , @Field("video_src") String video_src
            , @Field("video_intro") String video_intro
            , @Field("gid") int gid
            , @Field("tid") int tid
            , @Field("position") String position
            , @Field("longitude") double longitude
            , @Field("latitude") double latitude);


    //发布提问
    @FormUrlEncoded
    @POST("fcmatrix/client/addQa")
    Observable<BaseResult> addQa(@Field("member_id") int member_id
            , @Field("matrix_id") int matrix_id
            , @Field("question") String question
            , @Field("description") String description
            , @Field("img") String img);


    //获取问答列表
    @GET("fcmatrix/client/getQaList")
    Observable<QuestionResp> getQaList(@Query("matrix_id") int matrix_id
            , @Query("member_id") int member_id
            , @Query("page") int page);


    //回复问题
    @FormUrlEncoded
    @POST("fcmatrix/Appqa/answer")
    Observable<BaseResult> replyAnswer(@Field("qa_id") int qa_id
            , @Field("content") String content);


    //点赞问题
    @GET("fcmatrix/client/likeQa")
    Observable<BaseResult> likeQa(@Query("id") int id
            , @Query("member_id") int member_id);

    //举报
    @FormUrlEncoded
    @POST("fcpublic/report/save")
    Observable<BaseResult> report(@Field("member_id") long member_id,
                                  @Field("member_name") String member_name,
                                  @Field("comment_id") long comment_id,
                                  @Field("comment_content") String comment_content,
                                  @Field("comment_member_id") long comment_member_id,
                                  @Field("comment_member_name") String comment_member_name,
                                  @Field("components") String components,
                                  @Field("report_content") String report_content);
    //pgc栏目定义
    @GET("fcmatrix/appvideo/columnPage")
    Observable<ShortVideo> getColumnPage(@Query("member_id") int member_id);


    //活动
    @GET("fcmatrix/appmicinfo/index")
    Observable<MicInfoResp> micInfoList(@Query("member_id") long member_id
            , @Query("page") int page
            , @Query("matrix_id") long matrix_id);


    //视频课堂推荐
    @GET("fcmatrix/appvideo/shortVideos")
    Observable<AllShortsResp> shortVideos(@Query("page") int page
            , @Query("per_page") int per_page);


    //直播讲堂列表
    @GET("fcmatrix/appmicinfo/index")
    Observable<MicInfoResp> micInfoList(@Query("member_id") long member_id
            , @Query("page") int page
            , @Query("class") int classX
            , @Query("id") long id);

    //直播讲堂详情
    @GET("fcmatrix/appmicinfo/read")
    Observable<MicDetailsResp> micDetails(@Query("member_id") long member_id
            , @Query("id") long id);


    //直播讲堂评论
    @FormUrlEncoded
    @POST("fcmatrix/appmicinfo/comment")
    Observable<BaseResult> commentMic(@Field("id") long id
            , @Field("member_id") long member_id
            , @Field("content") String content
            , @Field("pid") long pid);

    //直播讲堂评论点赞
    @GET("fcmatrix/appmicinfo/like")
    Observable<MicLikeResp> likeMic(@Query("id") long id
            , @Query("member_id") long member_id);

    //直播讲堂评论列表
    @GET("fcmatrix/appmicinfo/commentList")
    Observable<BasePerPageResp<MicCommentResp>> getMicComments(
            @Query("member_id") long member_id
            , @Query("id") long id
            , @Query("page") int page);


    //直播讲堂添加内容
    @FormUrlEncoded
    @POST("fcmatrix/appmicinfo/add")
    Observable<BaseResult> addMicinfo(@Field("member_id") int member_id
            , @Field("content") String content
            , @Field("img") String img
            , @Field("gid") int gid
            , @Field("tid") int tid);


    //直播讲堂浏览量
    @GET("fcmatrix/appmicinfo/scan")
    Observable<BaseResult> micinfoScan(@Query("id") long id, @Query("member_id") long member_id);


    //直播讲堂的订阅圈子列表
    @GET("fcmatrix/appmatrix/regCommunity")
    Observable<RegisterMicResp> regCommunity(@Query("member_id") long member_id);


    //获取app配置信息
    @GET("fcmatrix/appmatrix/getSetting")
    Observable<MatrixConfig> getSetting();


    //获得号码状态
    @GET("fcmatrix/appmatrix/getStatus")
    Observable<BaseResult> getMatrixStates(@Query("matrix_id") long matrixId);


    // 获取短视频列表
    @GET("fcmatrix/client/getShortVideos")
    Observable<ShortVideo> getShortVideos(@Query("page") int page);

    //获取圈子列表
    @GET("fcmatrix/client/group")
    Observable<BasePerPageResp<GroupResp>> getCircle(@Query("page") int page);

    //关注圈子
    @GET("fcmatrix/client/followGroup")
    Observable<BaseResult> followGroup(@Query("gid") int gid, @Query("member_id") int member_id);

    //发布内容获取目录
    @GET("fcmatrix/client/getPublishMenu")
    Observable<Menu> getPublishMenu(@Query("member_id") int member_id);

    //获取圈子或话题下短视频列表
    @GET("fcmatrix/client/getShortVideoList")
    Observable<GroupOrTopicOfShort> getShotVideoList(@Query("class") int classs, @Query("type") int type, @Query("member_id") int mid, @Query("id") int id, @Query("page") int page);

    //获取话题列表
    @GET("fcmatrix/client/topic")
    Observable<BasePerPageResp<TopicResp>> getTopic(@Query("page") int page);

    /**
     * Sends the identity form with images of both sides of an identity card and no organisation
     * fields. addIdentity2 posts to the same path with organisation name, code, copy and contact
     * email instead, so the server can tell the two forms apart only by the fields present. Each
     * String is sent as given; a null one is dropped from the form, not sent empty.
     */
    @FormUrlEncoded
    @POST("fcmatrix/client/addIdentity")
    Observable<BaseResult> addIdentity(@Field("member_id") int member_id,
                                       @Field("matrix_type") int matrix_type,
                                       @Field("matrix_name") String matrix_name,
                                       @Field("matrix_password") String matrix_password,
                                       @Field("matrix_logo") String matrix_logo,
                                       @Field("field_id") int field_id,
                                       @Field("contact_mobile") String contact_mobile,
                                       @Field("identity_card_name") String identity_card_name,
                                       @Field("identity_card_number") String identity_card_number,
                                       @Field("identity_card_front") String identity_card_front,
                                       @Field("identity_card_back") String identity_card_back,
                                       @Field("identify_notes") String identify_notes,
                                       @Field("identify_intro") String identify_intro);

    //添加身份信息，含单位名称、组织机构代码、组织机构代码证电子版
    @FormUrlEncoded
    @POST("fcmatrix/client/addIdentity")
    Observable<BaseResult> addIdentity2(@Field("member_id") int member_id,
                                        @Field("matrix_type") int matrix_type,
                                        @Field("matrix_name") String matrix_name,
                                        @Field("matrix_password") String matrix_password,
                                        @Field("matrix_logo") String matrix_logo,
                                        @Field("field_id") int field_id,
                                        @Field("contact_mobile") String contact_mobile,
                                        @Field("identity_card_name") String identity_card_name,
                                        @Field("identity_card_number") String identity_card_number,
                                        @Field("identify_notes") String identify_notes,
                                        @Field("identify_intro") String identify_intro,
                                        @Field("organization_name") String organization_name,
                                        @Field("organization_code") String organization_code,
                                        @Field("organization_copy") String organization_copy,
                                        @Field("contact_email") String contact_email);

    /**
     * The only endpoint under the fcinformation prefix; its result is wrapped in the generic
     * TResult, so callers unwrap AppConfig from it. config_id is always sent because it is a
     * primitive int.
     */
    @GET("fcinformation/AppConfig/getConf")
    Observable<TResult<AppConfig>> getAppConfig(@Query("config_id") int config_id);


    /**
     * Paged by the page query value for one matrix_id; both values are primitives and always go in
     * the query string.
     */
    @GET("fcmatrix/client/getCoinList")
    Observable<CoinResp> getCoinList(@Query("matrix_id") int matrix_id, @Query("page") int page);

    /**
     * Shares WithDrawResp with getIncomeList, so both lists parse with the same bean; create_time
     * is sent as passed, and a null value drops the filter from the query.
     */
    @GET("fcmatrix/client/getTixianList")
    Observable<WithDrawResp> getTixianList(@Query("matrix_id") int matrix_id, @Query("page") int page, @Query("create_time") String create_time);

    /**
     * Same parameters and response type as getTixianList but a different path, so only the path
     * decides which list comes back.
     */
    @GET("fcmatrix/client/getIncomeList")
    Observable<WithDrawResp> getIncomeList(@Query("matrix_id") int matrix_id, @Query("page") int page, @Query("create_time") String create_time);

    //自媒体短视频列表
    @GET("fcmatrix/client/getShortVideoByMatrix")
    Observable<PersonShortResp> getShortVideoByMatrix(@Query("matrix_id") int matrix_id, @Query("page") int page, @Query("member_id") int member_id);

    //获取自媒体关注人列表
    @GET("fcmatrix/client/getFollows")
    Observable<FllowResp> getFollows(@Query("matrix_id") int matrix_id, @Query("page") int page);

    //更新头像
    @POST("fcmatrix/appmatrix/updateLogo")
    Observable<BaseResult> updateLogo(@Body PostImageData cons);

}
