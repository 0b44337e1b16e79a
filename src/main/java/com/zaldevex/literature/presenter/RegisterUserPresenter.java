/*
 * Registers a user through a UserExecuteImpl and relays the outcome to an IUserView. The
 * two-argument success callback, failures and network errors each have a matching view call.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.listener.ICommonListener;
import com.zaldevex.literature.listener.IUserView;
import com.zaldevex.literature.model.IUserExecute;
import com.zaldevex.literature.model.UserExecuteImpl;
import com.zaldevex.reader.view.bean.User;

public class RegisterUserPresenter implements ICommonListener<User>{
    private IUserExecute userExecute;
    private IUserView iUserView;
    public RegisterUserPresenter(IUserView userView){
        userExecute=new UserExecuteImpl();
        iUserView=userView;
    }
    public void register(String username,String password, String mobile, String code, String sex, String ip, int loginType){
        userExecute.register(username,password,mobile,code,sex,ip,loginType,this);
    }

    @Override
    public void callBackSuccess(User obj, int type) {
        iUserView.userSuccess(obj,type);
    }

    /**
     * This method is left empty, so a success delivered through this single-argument overload
     * reaches no view. Only the overload carrying a type is forwarded.
     */
    @Override
    public void callBackSuccess(User obj) {
    }

    @Override
    public void callBackFaile(String msg) {
    iUserView.userFail(msg);
    }

    @Override
    public void netError(String msg) {
    iUserView.netError(msg);
    }
}
