/*
 * Forwards the outcome of each user-account request to ResultHelper.onNofity with its request id.
 * The callbacks cover registration, authentication, profile, password and account binding. Nothing
 * is stored, checked or transformed.
 */
package pro.simba.imsdk.impl.handler;

import pro.simba.imsdk.handler.IUserServiceHandler;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.handler.result.RegisterResult;
import pro.simba.imsdk.handler.result.SendVerificationCodeResult;
import pro.simba.imsdk.handler.result.SetPwdResult;
import pro.simba.imsdk.handler.result.UserBindingInfosResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.handler.result.ValidatePwdResult;
import pro.simba.imsdk.handler.result.VerificationResult;
import pro.simba.imsdk.impl.ResultHelper;

public class UserServiceHandler implements IUserServiceHandler {

	/**
	 * This no-argument constructor has an empty body, since the handler has no fields to
	 * initialise.
	 */
	public UserServiceHandler() {
	}

	/**
	 * VerificationResult is shared with onSendVerificationCodeForResetPwd, and
	 * CheckVerificationResult with onCheckVerificationCodeForResetPwd. A consumer therefore tells
	 * registration from password reset by reqid, not by result type.
	 */
	@Override
	public void onSendVerificationCodeForReg(int reqid,VerificationResult verificationResult) {
		ResultHelper.onNofity(reqid, verificationResult);
	}

	@Override
	public void onCheckVerificationCodeForReg(int reqid,CheckVerificationResult checkVerificationResult) {
		ResultHelper.onNofity(reqid, checkVerificationResult);
	}

	@Override
	public void onSetPwdForReg(int reqid,SetPwdResult setPwdResult) {
		ResultHelper.onNofity(reqid, setPwdResult);
	}

	@Override
	public void onUserRegister(int reqid,RegisterResult registerResult) {
		ResultHelper.onNofity(reqid, registerResult);
	}

	/**
	 * Authentication, profile edits, password update and password reset all report a bare
	 * BaseResult. It is forwarded without any field being read.
	 */
	@Override
	public void onUserAuthentication(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onGetUserInfo(int reqid,UserInfoResult userInfoResult) {
		ResultHelper.onNofity(reqid,userInfoResult);
	}

	@Override
	public void onGetPublicInfo(int reqid,PublicInfoResult publicInfoResult) {
		ResultHelper.onNofity(reqid,publicInfoResult);
	}

	@Override
	public void onEditUserInfo(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid,baseResult);
	}

	@Override
	public void onUpdatePassword(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	@Override
	public void onSendVerificationCodeForResetPwd(int reqid,VerificationResult verificationResult) {
		ResultHelper.onNofity(reqid, verificationResult);
	}

	@Override
	public void onCheckVerificationCodeForResetPwd(int reqid,CheckVerificationResult checkVerificationResult) {
		ResultHelper.onNofity(reqid, checkVerificationResult);
	}

	@Override
	public void onResetPwd(int reqid,BaseResult baseResult) {
		ResultHelper.onNofity(reqid, baseResult);
	}

	/**
	 * The account-binding callbacks use their own result types, ValidatePwdResult and
	 * SendVerificationCodeResult, not the VerificationResult used for registration.
	 * onAccountBinding itself reports only a BaseResult.
	 */
	@Override
	public void onValidatePwdForAccountBinding(int reqid,
			ValidatePwdResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onSendVerificationCodeForAccountBinding(int reqid,
			SendVerificationCodeResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	@Override
	public void onAccountBinding(int reqid,
			BaseResult result) {
		ResultHelper.onNofity(reqid, result);
	}

	/**
	 * This is the last callback. Like the others, it forwards its UserBindingInfosResult under the
	 * reqid, passing it on as is even when it is null.
	 */
	@Override
	public void onGetUserBindingInfos(int reqid, UserBindingInfosResult result) {
		ResultHelper.onNofity(reqid, result);
	}

}
