/*
 * Runs the report-answering screen. fetchTemplate loads a report template over the network, and
 * bindTemplate copies its fill-in, image, single-choice and multi-choice questions into four
 * public lists that the view renders. Text watchers, button listeners and the image upload then
 * write user input into those lists. For questions flagged wrong, they also record whether the
 * input now differs from the original answer, using values saved in answerHashes. submit first
 * demands that every flagged question was changed, then that every titled question is answered,
 * and only then posts the answers; results reach the screen only through ReportView callbacks.
 */
package cn.evrorio.allintest.account;

import android.net.Uri;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.BaseResponseData;
import cn.evrorio.allintest.api.ReportRequestData;
import cn.evrorio.allintest.api.ReportResponseData;
import cn.evrorio.allintest.api.SubmitReportRequestData;
import cn.evrorio.allintest.api.UploadFileHeaderData;
import cn.evrorio.allintest.model.FillReportData;
import cn.evrorio.allintest.model.ImgReportData;
import cn.evrorio.allintest.model.MultiChoiceReportData;
import cn.evrorio.allintest.model.SingleChoiceReportData;
import cn.evrorio.allintest.util.DeviceUtil;
import cn.evrorio.allintest.util.RetrofitClients;
import cn.evrorio.allintest.util.TextChangeListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 报告Presenter
 * 主要实现报告界面的业务逻辑，尤其是与网络交互的部分
 *
 */
public class ReportPresenter {
    /**
     * 用于打log的标签
     */
    private static final String TAG = ReportPresenter.class.getSimpleName();
    /**
     * 当前正在进行答题的页面在activity中对应的视图
     */
    private ReportView view;
    /**
     * 报告sid
     */
    public String sid;
    /**
     * 报告模板 id
     */
    public int tid;
    /**
     * 报告类型
     */
    public int type;
    /**
     * 当前操作
     */
    private int op;

    /**
     * 报告模板中的填空题标题和答案数据
     */
    public List<FillReportData> fillReports;
    /**
     * 报告模板中的单选题题干和选项数据
     */
    public List<SingleChoiceReportData> singleChoiceReports;
    /**
     * 报告模板中的多选题题干和选项数据
     */
    public List<MultiChoiceReportData> multiChoiceReports;
    /**
     * 报告模板中的图片题干，图片链接数据
     */
    public List<ImgReportData> imgReports;
    /**
     * 当前用户想要编辑的图片答案所在索引
     */
    public int selectedImgIndex;

    /**
     * 保存了每一小题对应答案的hash值
     * 用以和用户的填写值比较，当两个值不相等时，才表示该小题已修改
     */
    private Map<Integer, Integer> answerHashes;

    /**
     * The four lists start empty so the view can render before the template arrives. The input
     * handlers index into these lists, so they are only meaningful after bindTemplate has filled
     * them. op is never read here except to pass it unchanged into the submit request.
     */
    public ReportPresenter(ReportView view, String sid, int tid, int op) {
        this.view = view;
        this.sid = sid;
        this.tid = tid;
        // type is always the ordinal of SUBMIT_REPORT, and the same value is sent with both the
        // template fetch and the submit request.
        this.type = ReportRequestData.ReportType.SUBMIT_REPORT.ordinal();
        this.op = op;
        fillReports = new ArrayList<>();
        singleChoiceReports = new ArrayList<>();
        multiChoiceReports = new ArrayList<>();
        imgReports = new ArrayList<>();
        answerHashes = new HashMap<>();
    }

    /**
     * 绑定报告模板数据并刷新视图
     */
    private void bindTemplate(ReportResponseData template) {
        // A null template leaves the lists untouched and skips onUpdateView. Questions are
        // appended to the lists rather than replacing earlier ones.
        if (template != null) {
            List<ReportResponseData.Qfill> temQfill = template.getQfill();
            if (temQfill != null) {
                for (int i = 0; i < temQfill.size(); i++) {
                    ReportResponseData.Qfill qfill = temQfill.get(i);
                    // The -1 and empty-string arguments are placeholders that the setters below
                    // overwrite.
                    FillReportData aFillReportData =
                            new FillReportData(-1, "");
                    aFillReportData.setId(qfill.getId());
                    aFillReportData.setTitle(qfill.getTitle());
                    // An original value is recorded only when the server sent one. All four
                    // question kinds share answerHashes keyed by question id, so a later kind with
                    // an equal id would overwrite an earlier entry.
                    if (qfill.getAnswer() != null) {
                        aFillReportData.setAnswer(qfill.getAnswer());
                        answerHashes.put(qfill.getId(), qfill.getAnswer().hashCode());
                    }
                    aFillReportData.setWrong(qfill.getWrong());
                    fillReports.add(aFillReportData);
                }
            }

            List<ReportResponseData.Qimg> temQimg = template.getQimgs();
            if (temQimg != null) {
                for (int i = 0; i < temQimg.size(); i++) {
                    ImgReportData aImgReportData =
                            new ImgReportData(-1, "");
                    ReportResponseData.Qimg qimg = temQimg.get(i);
                    aImgReportData.setId(qimg.getId());
                    aImgReportData.setTitle(qimg.getTitle());
                    if (qimg.getUrl() != null) {
                        aImgReportData.setUrl(qimg.getUrl());
                        // The image's original value is the hash of its URL string, compared later
                        // against the URL returned by a new upload.
                        answerHashes.put(aImgReportData.getId(), aImgReportData.getUrl().hashCode());
                    }
                    aImgReportData.setWrong(qimg.getWrong());
                    imgReports.add(aImgReportData);
                }
            }

            List<ReportResponseData.Qschoice> temQschoices = template.getQschoice();
            if (temQschoices != null) {
                for (int i = 0; i < temQschoices.size(); i++) {
                    SingleChoiceReportData aSingleReportData =
                            new SingleChoiceReportData(-1, "", "", -1,
                                    "", -1, "", -1, "", -1);
                    ReportResponseData.Qschoice qschoice = temQschoices.get(i);
                    aSingleReportData.setId(qschoice.getId());
                    aSingleReportData.setTitle(qschoice.getTitle());
                    List<ReportResponseData.Option> options = qschoice.getOptions();
                    // Options 0 and 1 are read unconditionally, so every choice question must
                    // carry at least two options. The third and fourth are filled only when
                    // present, and any option past the fourth is ignored.
                    aSingleReportData.setOption1(options.get(0).getContent());
                    aSingleReportData.setOption1Id(options.get(0).getId());
                    aSingleReportData.setOption2(options.get(1).getContent());
                    aSingleReportData.setOption2Id(options.get(1).getId());
                    if (options.size() >= 3) {
                        aSingleReportData.setOption3(options.get(2).getContent());
                        aSingleReportData.setOption3Id(options.get(2).getId());
                    }
                    if (options.size() >= 4) {
                        aSingleReportData.setOption4(options.get(3).getContent());
                        aSingleReportData.setOption4Id(options.get(3).getId());
                    }
                    if (qschoice.getAnswer() != null) {
                        aSingleReportData.setSelOptionId(qschoice.getAnswer());
                        // For single choice the stored value is the selected option id itself, not
                        // a hash, so onSingleChoiceChanged compares ids directly.
                        answerHashes.put(aSingleReportData.getId(), aSingleReportData.getSelOptionId());
                    }
                    aSingleReportData.setWrong(qschoice.getWrong());
                    singleChoiceReports.add(aSingleReportData);
                }
            }

            List<ReportResponseData.Qmchoice> temQmchoices = template.getQmchoice();
            if (temQmchoices != null) {
                for (int i = 0; i < temQmchoices.size(); i++) {
                    MultiChoiceReportData aMultiReportData =
                            new MultiChoiceReportData(-1, "", "", -1,
                                    "", -1, "", -1, "", -1);
                    ReportResponseData.Qmchoice qmchoice = temQmchoices.get(i);
                    aMultiReportData.setId(qmchoice.getId());
                    aMultiReportData.setTitle(qmchoice.getTitle());
                    List<ReportResponseData.Option> options = qmchoice.getOptions();
                    aMultiReportData.setOption1(options.get(0).getContent());
                    aMultiReportData.setOption1Id(options.get(0).getId());
                    aMultiReportData.setOption2(options.get(1).getContent());
                    aMultiReportData.setOption2Id(options.get(1).getId());
                    if (options.size() >= 3) {
                        aMultiReportData.setOption3(options.get(2).getContent());
                        aMultiReportData.setOption3Id(options.get(2).getId());
                    }
                    if (options.size() >= 4) {
                        aMultiReportData.setOption4(options.get(3).getContent());
                        aMultiReportData.setOption4Id(options.get(3).getId());
                    }
                    // The multi-choice options follow the same layout as single choice: two
                    // options required, up to four used.
                    List<Integer> checkedIds = qmchoice.getAnswer();
                    if (checkedIds != null) {
                        aMultiReportData.setCheckedIds(checkedIds);
                        // List.hashCode depends on element order. [3,5] gives 31*(31+3)+5 = 1059
                        // while [5,3] gives 31*(31+5)+3 = 1119, so the same ids checked in a
                        // different order usually count as changed.
                        answerHashes.put(aMultiReportData.getId(), aMultiReportData.getCheckedIds().hashCode());
                    }
                    aMultiReportData.setWrong(qmchoice.getWrong());
                    multiChoiceReports.add(aMultiReportData);

                }
            }
            // The view is refreshed once, only after all four lists are filled.
            view.onUpdateView();
        }
    }

    /**
     * 根据报告模板内容构建答案序列，用于最终的提交
     * 有未完成的题目时返回null
     */
    private List<SubmitReportRequestData.ReportAnswer> buildAnswers() {

        // Questions are collected in a fixed order: fill-in, image, single choice, multi choice. A
        // question with an empty title is skipped entirely. The first titled question without an
        // answer sets the result to null and stops all further loops.
        List<SubmitReportRequestData.ReportAnswer> aAns = new ArrayList<>();
        for (int i = 0; i < fillReports.size(); i++) {
            SubmitReportRequestData.ReportAnswer aAnswer = new SubmitReportRequestData.ReportAnswer();
            FillReportData fillReportData = fillReports.get(i);
            if (!fillReportData.getTitle().isEmpty()) {
                aAnswer.setId(fillReportData.getId());
                aAnswer.setContent(fillReportData.getAnswer());
                // An empty answer text means the question is unanswered, which makes the whole
                // result null.
                if (aAnswer.getContent().isEmpty()) {
                    aAns = null;
                    break;
                }
                // Text and image answers carry an empty choices list; only choice questions fill
                // choices.
                aAnswer.setChoices(new ArrayList<Integer>());
                aAns.add(aAnswer);
            }
        }

        if (aAns != null) {
            for (int j = 0; j < imgReports.size(); j++) {
                SubmitReportRequestData.ReportAnswer aAnswer = new SubmitReportRequestData.ReportAnswer();
                ImgReportData imgReportData = imgReports.get(j);
                if (!imgReportData.getTitle().isEmpty()) {
                    aAnswer.setId(imgReportData.getId());
                    aAnswer.setContent(imgReportData.getUrl());
                    // The image URL is empty after a failed upload (uploadImage clears it), so
                    // such an image counts as unanswered.
                    if (aAnswer.getContent().isEmpty()) {
                        aAns = null;
                        break;
                    }
                    aAnswer.setChoices(new ArrayList<Integer>());
                    // The md5 comes from the last successful upload in uploadImage.
                    aAnswer.setFmd5(imgReportData.getMd5());
                    aAns.add(aAnswer);
                }
            }
        }
        if (aAns != null) {
            for (int k = 0; k < singleChoiceReports.size(); k++) {
                SubmitReportRequestData.ReportAnswer aAnswer = new SubmitReportRequestData.ReportAnswer();
                final SingleChoiceReportData singleChoiceReport = singleChoiceReports.get(k);
                if (!singleChoiceReport.getTitle().isEmpty()) {
                    aAnswer.setId(singleChoiceReport.getId());
                    // The answer is built before the check below. A negative selected id, such as
                    // the initial -1 placeholder, means nothing was chosen.
                    aAnswer.setContent("");
                    aAnswer.setChoices(new ArrayList<Integer>() {{
                        add(singleChoiceReport.getSelOptionId());
                    }});
                    if (singleChoiceReport.getSelOptionId() < 0) {
                        aAns = null;
                        break;
                    } else {
                        aAns.add(aAnswer);
                    }

                }
            }

            if (aAns != null) {
                for (int l = 0; l < multiChoiceReports.size(); l++) {
                    SubmitReportRequestData.ReportAnswer aAnswer = new SubmitReportRequestData.ReportAnswer();
                    MultiChoiceReportData multiChoiceReport = multiChoiceReports.get(l);
                    if (!multiChoiceReport.getTitle().isEmpty()) {
                        aAnswer.setId(multiChoiceReport.getId());
                        aAnswer.setContent("");
                        // The checked-id list itself is passed as the choices, and an empty list
                        // means the question is unanswered.
                        aAnswer.setChoices(multiChoiceReport.getCheckedIds());
                        if (aAnswer.getChoices().size() == 0) {
                            aAns = null;
                            break;
                        } else {
                            aAns.add(aAnswer);
                        }

                    }
                }
            }
        }
        // The result is null if any titled question is incomplete; otherwise it holds one answer
        // per titled question.
        return aAns;
    }

    /**
     * 检查所有被标记为错误的题目是否都已修改
     */
    private boolean allWrongFixed() {
        // Only questions whose wrong flag is exactly 1 are checked. The method returns false at
        // the first flagged question whose changed flag is still false. The changed flags are set
        // by the watchers and listeners in this class.
        for (int m = 0; m < fillReports.size(); m++) {
            FillReportData fillReportData = fillReports.get(m);
            if (fillReportData.getWrong() == 1 && !fillReportData.isChanged()) {
                return false;
            }
        }

        for (int m = 0; m < imgReports.size(); m++) {
            ImgReportData imgReportData = imgReports.get(m);
            if (imgReportData.getWrong() == 1 && !imgReportData.isChanged()) {
                return false;
            }
        }

        for (int m = 0; m < singleChoiceReports.size(); m++) {
            SingleChoiceReportData singleChoiceReportData = singleChoiceReports.get(m);
            if (singleChoiceReportData.getWrong() == 1 && !singleChoiceReportData.isChanged()) {
                return false;
            }
        }

        for (int m = 0; m < multiChoiceReports.size(); m++) {
            MultiChoiceReportData multiChoiceReportData = multiChoiceReports.get(m);
            if (multiChoiceReportData.getWrong() == 1 && !multiChoiceReportData.isChanged()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 为某一填空题建立文本变换监听器
     * 监听该填空题的答案的文本框
     *
     * @param answerIndex 该填空题在填空题序列中的索引
     * @return TextWatcher
     * @see FillReportData
     */
    public TextChangeListener createFillWatcher(final int answerIndex) {
        return new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The answer is stored on every edit, so buildAnswers always sees the latest text.
                fillReports.get(answerIndex).setAnswer(s.toString());

                // For a flagged question, typing the original text back makes its hash equal the
                // saved one, and the question counts as unchanged again. Any edit to a question
                // that is not flagged marks it changed.
                if (fillReports.get(answerIndex).getWrong() == 1 &&
                        s.toString().hashCode() == answerHashes.get(fillReports.get(answerIndex).getId())) {
                    fillReports.get(answerIndex).setChanged(false);
                } else {
                    fillReports.get(answerIndex).setChanged(true);
                }
            }
        };
    }

    /**
     * 获取报告模板内容并在成功后进行数据绑定
     */
    public void fetchTemplate() {
        // The loading dialog is dismissed in both callbacks, whether the request succeeds or
        // fails.
        view.onShowLoadingDialog("");

        ReportRequestData request = new ReportRequestData();
        request.setApikey("YOUR_API_KEY");
        request.setSid(this.sid);
        request.setTid(this.tid);
        request.setTimestamp(System.currentTimeMillis());
        request.setType(this.type);
        // The signature is generated only after every request field, including the timestamp, has
        // been set.
        request.generateSig("YOUR_API_SECRET");

        ApiService.ApiGetReportTemplate api = RetrofitClients.getZcRetrofit().create(ApiService.ApiGetReportTemplate.class);
        Call<BaseResponseData<ReportResponseData>> call = api.getReportTemplate(request);

        call.enqueue(new Callback<BaseResponseData<ReportResponseData>>() {
            @Override
            public void onResponse(Call<BaseResponseData<ReportResponseData>> call, Response<BaseResponseData<ReportResponseData>> response) {
                // Only an HTTP success with a body and code 0 binds the template. Any other
                // outcome is just logged, leaving the lists empty and the view not refreshed.
                if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0)
                    bindTemplate(response.body().getData());
                else
                    Log.e(TAG, "获取报告模板失败");
                view.onDismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseResponseData<ReportResponseData>> call, Throwable t) {
                view.onDismissLoadingDialog();
                Log.e(TAG, t.getMessage());
            }
        });

    }

    /**
     * 上传用户选择的图片
     */
    public void uploadImage(Uri uri, String uriPath) {
        // Nothing happens unless both the content Uri and the file path are present.
        if (uri != null && uriPath != null) {
            view.onShowLoadingDialog("");
            // The local Uri is shown at once. It is replaced by the server's shortUrl on success,
            // or set to an empty string on any failure, which buildAnswers then treats as
            // unanswered.
            imgReports.get(selectedImgIndex).setUrl(uri.toString());
            ApiService.ApiUploadFile api = RetrofitClients.getFsRetrofit().create(ApiService.ApiUploadFile.class);
            // The bytes are read from the file path; the Uri is used only for display.
            File file = new File(uriPath);
            // 创建 RequestBody，用于封装构建RequestBody
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/octet-stream"), file);
            UploadFileHeaderData headerData = new UploadFileHeaderData();
            headerData.setDefaultValues();
            // The file suffix comes from the path's extension and is sent in the signed header
            // string.
            headerData.setSuffix(DeviceUtil.getFileExtension(uriPath));
            Call<ResponseBody> call = api.uploadFile(headerData.headerString("YOUR_API_SECRET"), requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // selectedImgIndex is read when the response arrives, so it must still
                            // point at the image that started this upload.
                            JSONObject obj = new JSONObject(response.body().string());
                            if (obj.getInt("code") == 0) {
                                // The success payload nests the short URL and md5 under
                                // data.fileinfo. A missing key throws JSONException, which clears
                                // the URL.
                                String realStr = obj.getJSONObject("data").getJSONObject("fileinfo").getString("shortUrl");
                                String md5 = obj.getJSONObject("data").getJSONObject("fileinfo").getString("md5");
                                Log.d(TAG, "md5  = " + md5);
                                imgReports.get(selectedImgIndex).setUrl(realStr);
                                // The changed flag compares the server's short URL, not the local
                                // Uri, with the original URL hash. Re-uploading a file the server
                                // maps to the same short URL leaves a flagged image unchanged.
                                if (imgReports.get(selectedImgIndex).getWrong() == 1 &&
                                        realStr.hashCode() == answerHashes.get(imgReports.get(selectedImgIndex).getId())) {
                                    imgReports.get(selectedImgIndex).setChanged(false);
                                } else {
                                    imgReports.get(selectedImgIndex).setChanged(true);
                                }
                                imgReports.get(selectedImgIndex).setMd5(md5);
                            } else {
                                // A non-zero code clears the URL, so the image counts as
                                // unanswered.
                                imgReports.get(selectedImgIndex).setUrl("");
                            }
                        } catch (IOException | JSONException e2) {
                            imgReports.get(selectedImgIndex).setUrl("");
                            Log.e(TAG, "Upload image failed:" + e2.getMessage());
                        }
                    } else {
                        imgReports.get(selectedImgIndex).setUrl("");
                        Log.e(TAG, "Upload image not successful");
                    }
                    view.onDismissLoadingDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "Upload image onFailure:" + t.getMessage());
                    imgReports.get(selectedImgIndex).setUrl("");
                    view.onDismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 当用户选择了单选题的某个选项
     *
     * @param button the clicked button view
     */
    public void onSingleChoiceChanged(CompoundButton button, boolean ischeck) {

        // Unchecked events are ignored. In a group, a new selection arrives as a checked event for
        // the chosen button.
        if (ischeck) {

            // The button's tag holds the question's index in singleChoiceReports.
            int aPos = (int) button.getTag();
            // The selection is stored by the button's text, and the check below compares the
            // resulting selected id with the original id saved in answerHashes.
            singleChoiceReports.get(aPos).setSelOption(button.getText().toString());
            if (singleChoiceReports.get(aPos).getWrong() == 1 &&
                    singleChoiceReports.get(aPos).getSelOptionId() == answerHashes.get(singleChoiceReports.get(aPos).getId())) {
                singleChoiceReports.get(aPos).setChanged(false);
            } else {
                singleChoiceReports.get(aPos).setChanged(true);
            }
        }
    }

    /**
     * 当多选题某个选项需要被check
     *
     * @param index   多选题在多选题序列中的索引
     * @param choiceId 此多选题选项的id
     * @return CheckBox is on or off
     */
    public boolean isMultiChoiceChecked(int index, int choiceId) {
        // The result is whatever the question's existed check reports for the given choice id.
        return multiChoiceReports.get(index).existed(choiceId);
    }

    /**
     * 提交报告
     */
    public void submit() {

        // Flagged questions are checked before completeness, so an unfixed flagged question
        // reports its own message even when other questions are blank.
        if (!allWrongFixed()) {
            view.onSubmitFailed("请将红色标记题目修改完成后再次提交");
        }else {
            List<SubmitReportRequestData.ReportAnswer> aAns = buildAnswers();
            if (aAns == null) {
                view.onSubmitFailed("请填写完整后再提交");
            } else {
                // The loading dialog appears only once a request is actually sent.
                view.onShowLoadingDialog("");
                SubmitReportRequestData request = new SubmitReportRequestData();
                request.setApikey("YOUR_API_KEY");
                request.setSid(this.sid);
                request.setTid(this.tid);
                request.setType(this.type);
                // op and the answer list are the only fields this request adds to those sent with
                // the template fetch.
                request.setOp(this.op);
                request.setAnswers(aAns);
                request.setTimestamp(System.currentTimeMillis());
                request.generateSig("YOUR_API_SECRET");

                ApiService.ApiSubmitReport api = RetrofitClients.getZcRetrofit().create(ApiService.ApiSubmitReport.class);
                Call<ResponseBody> call = api.submitReport(request);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body().string());
                                // Success means a parsed body whose code is 0. Any other code, a
                                // parse error, an HTTP failure or a network failure all produce
                                // the same failure message.
                                if (obj.getInt("code") == 0)
                                    view.onSubmitSuccess("提交成功");
                                else
                                    view.onSubmitFailed("提交失败，请重试");
                            } catch (IOException | JSONException e2) {
                                view.onSubmitFailed("提交失败，请重试");
                            }
                        } else {
                            view.onSubmitFailed("提交失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        view.onSubmitFailed("提交失败，请重试");
                    }
                });
            }
        }


    }

    /**
     * 响应用户点击提交按钮事件
     *
     * @param view 提交按钮视图
     */
    public void onSubmitClick(View view) {
        // This is the click entry point and goes straight to submit.
        submit();
    }

    /**
     * 当一个多选题的选项被改变时
     *
     * @param button 被改变的checkbox按钮
     */
    public void onMultiChoiceChanged(CompoundButton button, boolean ischeck) {
        // Unlike single choice, both checking and unchecking a box change the stored list, keyed
        // by the button's text.
        int aPos = (int) button.getTag();
        if (ischeck) {
            multiChoiceReports.get(aPos).addChecked(button.getText().toString());
        } else {
            multiChoiceReports.get(aPos).removeChecked(button.getText().toString());
        }
        // The hash is recomputed from the current list after every toggle. Unchecking and then
        // rechecking can restore the original order and hash, which counts as unchanged again.
        if (multiChoiceReports.get(aPos).getWrong() == 1 &&
                multiChoiceReports.get(aPos).getCheckedIds().hashCode() == answerHashes.get(multiChoiceReports.get(aPos).getId())) {
            multiChoiceReports.get(aPos).setChanged(false);
        } else {
            multiChoiceReports.get(aPos).setChanged(true);
        }
    }


    /**
     * 当用户点击图片题时
     *
     * @param imgView 被点击的图片题视图，其tag为图片题索引
     */
    public void onImgReportClick(View imgView) {
        // The tag must be an Integer index into imgReports. uploadImage later writes its result to
        // this index.
        selectedImgIndex = (Integer) imgView.getTag();
        view.onImgReportClicked();
    }


    /**
     * 此接口用来定义了每个在报告详情页面中执行的功能
     */
    public interface ReportView {


        /**
         * 显示加载进度框
         *
         * @param pMsg 加载对话框的标题
         */
        void onShowLoadingDialog(String pMsg);

        /**
         * 隐藏加载进度框
         */
        void onDismissLoadingDialog();

        /**
         * 成功提交报告
         *
         * @param msg 待显示的消息
         */
        void onSubmitSuccess(String msg);

        /**
         * 报告提交失败
         *
         * @param err 待显示的错误消息
         */
        void onSubmitFailed(String err);

        /**
         * 用户想要修改图片题
         */
        void onImgReportClicked();

        /**
         * Called once bindTemplate has filled the question lists, so the screen can redraw them.
         */
        void onUpdateView();
    }
}
