/*
 * Backs the member list screen. getMemberCategory fetches the categories, stores them in
 * categoryData and loads the first one, and every later list call reuses one
 * SelectedMemberCategory holding category id, keyword, page index, page size and sort order.
 * getMemberInfoList, getSearchData and getSortData reset to page 1 and go through loadingData,
 * which shows a dialog and replaces the view's list; getMoreMembersList moves to the next page, or
 * back to page 1 on refresh, and hands the rows to getLoadMoreMembers without a dialog. Until
 * categoryData and the selection exist, these calls return early or hand null to the view.
 * getScanResult and getMemberData turn a scanned or typed member code into a member record.
 */
package com.zenrilix.module.member.presenter;

import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfoList;
import com.zenrilix.module.member.contract.IMemberManagerContract;
import com.zenrilix.module.member.model.MemberManagerModel;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;

import java.util.List;

public class MemberManagerPresenter extends BasePresenter<IMemberManagerContract.View, IMemberManagerContract.Model>
        implements IMemberManagerContract.Presenter {

    /**
     * Category list from the last successful getMemberCategory; null until then, and
     * getMemberInfoList looks up category ids in it by name.
     */
    private List<MemberCategoryResponse> categoryData;
    /**
     * Shared query state, created lazily by getMemberInfoList and changed in place by search, sort
     * and paging, so a keyword set by getSearchData stays in force across category switches and
     * later pages.
     */
    private SelectedMemberCategory selectedMemberCategory;

    public MemberManagerPresenter(IMemberManagerContract.View iView) {
        super(iView);
    }

    @Override
    public IMemberManagerContract.Model createContentModel() {
        return new MemberManagerModel();
    }

    @Override
    public void initData() {

    }

    @Override
    public void getMemberCategory() {
        // No loading dialog is shown for this request.
        mContentModel.getMemberCategory()
                .subscribe(new BaseObserver<BaseResponseInfo<List<MemberCategoryResponse>>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<List<MemberCategoryResponse>> listBaseResponseInfo) {
                        if (listBaseResponseInfo.getCode() == 200) {
                            categoryData = listBaseResponseInfo.getData();
                            if (mContentView != null) {
                                mContentView.getMemberCategory(categoryData);
                            }
                            // When the server returns at least one category, the first one is
                            // loaded as the default list.
                            if (categoryData != null && !categoryData.isEmpty()) {
                                getMemberInfoList(categoryData.get(0).categoryName);
                            }
                        } else {
                            onError(listBaseResponseInfo.getCode(), listBaseResponseInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A host-resolution failure skips the error dialog, but networkError is
                        // still called with the message in both cases.
                        if (!errorMsg.contains("Unable to resolve host")) {
                            showErrorDialogMessage(errorMsg);
                        }
                        mContentView.networkError(errorMsg);
                    }
                });
    }

    @Override
    public void getMemberInfoList(String categoryName) {
        // Without categories no id can be resolved, so the view gets a null list and no request is
        // sent.
        if (categoryData == null) {
            mContentView.getMemberInfoList(null);
            return;
        }
        if (selectedMemberCategory == null) {
            selectedMemberCategory = new SelectedMemberCategory();
        }
        // Switching category resets paging to page 1 with 20 rows and clears the sort, but keeps
        // the current keyword.
        selectedMemberCategory.index = 1;
        selectedMemberCategory.indexSize = 20;
        selectedMemberCategory.isAsc = null;
        selectedMemberCategory.orderByColumn = null;

        // Names are matched exactly and the first match wins. An unknown name leaves categoryId
        // null, and the request is then sent with a null id; a null categoryName throws
        // NullPointerException at equals.
        String categoryId = null;
        for (MemberCategoryResponse response : categoryData) {
            if (categoryName.equals(response.categoryName)) {
                categoryId = response.memberCategoryID;
                break;
            }
        }
        selectedMemberCategory.membercategoryID = categoryId;
        selectedMemberCategory.categoryName = categoryName;

        loadingData();

    }

    @Override
    public void getMoreMembersList(boolean isRefresh) {
        if (selectedMemberCategory == null) {
            return;
        }
        // e.g. with index 3, a load-more call requests page 4 and a refresh requests page 1.
        if (!isRefresh) {
            selectedMemberCategory.index += 1;
        } else {
            selectedMemberCategory.index = 1;
        }
        // Index and page size are sent as strings, e.g. "4" and "20".
        mContentModel.getMemberInfoList(selectedMemberCategory.keyword, selectedMemberCategory.membercategoryID, selectedMemberCategory.index + "", selectedMemberCategory.indexSize + "", selectedMemberCategory.isAsc, selectedMemberCategory.orderByColumn)
                .subscribe(new BaseObserver<MemberInfoList>() {
                    @Override
                    public void onSuccess(MemberInfoList memberInfoListBaseResponseInfo) {
                        if (memberInfoListBaseResponseInfo.getCode() == 200) {
                            if (mContentView != null) {
                                mContentView.getLoadMoreMembers(memberInfoListBaseResponseInfo.getRows());
                            }
                        } else {
                            showErrorDialogMessage(memberInfoListBaseResponseInfo.getMsg());
                            mContentView.getLoadMoreMembers(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showErrorDialogMessage(errorMsg);
                        // Only a failure while index is 1 is reported through networkError; a
                        // failure on a later page only shows the error dialog.
                        if (selectedMemberCategory.index == 1) {
                            mContentView.networkError(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void getSearchData(String value) {
        // Searching needs both the categories and a current selection. The keyword then stays in
        // the selection for later pages and sorts.
        if (categoryData == null || selectedMemberCategory == null) {
            return;
        }
        selectedMemberCategory.index = 1;
        selectedMemberCategory.keyword = value;
        loadingData();
    }

    @Override
    public void getSortData(String orderByColumn, String isAsc) {
        if (selectedMemberCategory == null) {
            return;
        }
        // Sort settings last until the next category switch, which clears them.
        selectedMemberCategory.isAsc = isAsc;
        selectedMemberCategory.orderByColumn = orderByColumn;
        selectedMemberCategory.index = 1;
        loadingData();
    }

    @Override
    public void getScanResult(String result) {
        // Member codes have the form DTHY|orgID|memberCode|...
        if (result.contains("|")) {
            dismissLoadingDialog();
            long orgID = UserManager.getInstance().getUserInfo().getOrgID();
            // split takes a regular expression, so the pipe is wrapped in a character class.
            // Trailing empty fields are dropped, so "DTHY|12|M001|" yields three parts and is
            // rejected below.
            String[] results = result.split("[|]");
            // A code is accepted only with at least four parts, the DTHY prefix, the signed-in
            // user's orgID as the second part and a non-empty fourth part. e.g. with orgID 12,
            // "DTHY|12|M001|x" yields M001, while "DTHY|13|M001|x" shows the invalid-code message.
            if (results.length > 3 && results[0].equals("DTHY")&&results[1].equals(String.valueOf(orgID))&&!results[3].isEmpty()) {
                mContentView.getMemberCode(results[2]);
            } else {
                mContentView.showMessage("请出示正确的会员码");
            }
        } else {
            // Input without a pipe is passed through unchanged as the member code.
            mContentView.getMemberCode(result);
        }
    }

    @Override
    public void getMemberData(String memberCode) {
        mContentModel.getMemberData(memberCode)
                .subscribe(new BaseObserver<BaseResponseInfo<MemberCenter>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<MemberCenter> memberCenterBaseResponseInfo) {
                        dismissLoadingDialog();
                        // Whatever the response code, a null data field shows a fixed toast and
                        // stops before the view is called.
                        MemberCenter memberCenter = memberCenterBaseResponseInfo.getData();
                        if (memberCenter==null) {
                            ToastUtil.showFailToast(mContext,"会员不存在");
                            return;
                        }
                        if (mContentView != null) {
                            mContentView.getMemberData(memberCenter);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mContentView.showMessage(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }

                });
    }

    /**
     * Sends the whole current selection as one request and replaces the view's list with the
     * returned rows. Callers set index before calling, and a non-200 response shows its message
     * and hands null to getMemberInfoList.
     */
    private void loadingData() {
        showLoadingDialogWithDefaultMessage();
        mContentModel.getMemberInfoList(selectedMemberCategory.keyword, selectedMemberCategory.membercategoryID, selectedMemberCategory.index + "", selectedMemberCategory.indexSize + "", selectedMemberCategory.isAsc, selectedMemberCategory.orderByColumn)
                .subscribe(new BaseObserver<MemberInfoList>() {
                    @Override
                    public void onSuccess(MemberInfoList memberInfoListBaseResponseInfo) {
                        dismissLoadingDialog();
                        if (memberInfoListBaseResponseInfo.getCode() == 200) {
                            if (mContentView != null) {
                                mContentView.getMemberInfoList(memberInfoListBaseResponseInfo.getRows());
                            }
                        } else {
                            mContentView.showMessage(memberInfoListBaseResponseInfo.getMsg());
                            mContentView.getMemberInfoList(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mContentView.showMessage(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Mutable query holder. It defaults to page 1, 20 rows per page and no sort; category and
     * keyword stay null until set.
     */
    static class SelectedMemberCategory {
        String categoryName;
        String membercategoryID;
        String keyword;
        int index = 1;
        int indexSize = 20;
        String isAsc = null;
        String orderByColumn = null;
    }
}
