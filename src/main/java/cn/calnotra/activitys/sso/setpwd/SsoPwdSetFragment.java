/*
 * Screen where the user types a password to finish registering an account for a third-party login.
 * It reads a ThirdLoginUserInfo from its arguments and enables the next button only while the text
 * is 6 to 16 characters long. On click it checks the text again before handing the stored user
 * fields and the new password to the presenter. The presenter is injected through setPresenter,
 * and its pending requests are cancelled in onDestroy.
 */
package cn.calnotra.activitys.sso.setpwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.ToastUtils;

public class SsoPwdSetFragment extends SupportBaseFragment implements SsoPwdSetContract.View {

    @BindView(R.id.iv_pwd_visible)
    ImageView ivPwdVisible;
    @BindView(R.id.et_newpwd)
    EditText etNewpwd;
    @BindView(R.id.btn_pwd_next)
    Button btnPwdNext;

    /**
     * Set only through setPresenter; onDestroy dereferences it with no null check, so it must be
     * injected before the fragment is destroyed.
     */
    private SsoPwdSetContract.Presenter presenter;

    /**
     * Must arrive in the arguments under the thirdLoginUserInfo key: it stays null otherwise, and
     * a valid click on next reads it.
     */
    private ThirdLoginUserInfo thirdLoginUserInfo;
    /**
     * Flips on each switchPassWordInputType call; it starts false, so the first tap applies the
     * masked password input type.
     */
    private boolean isPwdVisible = false;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_pwd, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvent();
    }

    protected void initData() {
        if (getArguments() != null && getArguments().containsKey("thirdLoginUserInfo"))
            thirdLoginUserInfo = getArguments().getParcelable("thirdLoginUserInfo");
    }

    @Override
    public void onDestroy() {
        presenter.cancleRequest();
        super.onDestroy();
    }

    @OnClick({R.id.iv_pwd_visible, R.id.btn_pwd_next})
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.iv_pwd_visible:
                switchPassWordInputType();
                break;
            case R.id.btn_pwd_next:
                String newPwd = etNewpwd.getText().toString();
                // Empty text shows an inline error and text failing RegexUtils.isPassWord shows a
                // toast; both keep focus on the field and send nothing.
                if (TextUtils.isEmpty(newPwd)) {
                    etNewpwd.setError("密码不能为空!");
                    etNewpwd.requestFocus();
                } else if (!RegexUtils.isPassWord(newPwd)) {
                    ToastUtils.display(getActivity(), R.string.entered_passwords_short);
                    etNewpwd.requestFocus();
                } else {
                    //用户注册后直接登录
                    presenter.userRegisterForThirdLogin(thirdLoginUserInfo.getType(),
                            thirdLoginUserInfo.getThirdUserId(),
                            thirdLoginUserInfo.getMobile(),
                            thirdLoginUserInfo.getUserName(),
                            newPwd,
                            null,
                            1,
                            thirdLoginUserInfo.getSid());
                }
                break;
            default:
                break;
        }
    }

    public void switchPassWordInputType() {
        if (isPwdVisible) {
            ivPwdVisible.setImageResource(R.drawable.et_pwd_r_pre);
            etNewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // setSelection puts the cursor back at the end of the typed text after the input type
            // change.
            etNewpwd.setSelection(etNewpwd.getText().length());
            isPwdVisible = false;
        } else {
            ivPwdVisible.setImageResource(R.drawable.et_pwd_r);
            etNewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etNewpwd.setSelection(etNewpwd.getText().length());
            isPwdVisible = true;
        }
    }

    protected void initEvent() {
        etNewpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Any six to sixteen characters other than line breaks enable the button:
                    // "abc12" (5) disables it and "abc123" (6) enables it, while the stricter
                    // RegexUtils check still runs on click.
                    if (editable.toString().matches("^.{6,16}$")) {
                        btnPwdNext.setEnabled(true);
                    } else {
                        btnPwdNext.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(SsoPwdSetContract.Presenter presenter) {
        this.presenter = presenter;
    }


}
