/*
 * Handles results the Moxie SDK reports back during a data-import task, turning result codes into
 * log lines and short toasts. callback reads the code of each MoxieCallBackData. Only code 1
 * closes the Moxie context itself and returns true; every other code returns false, leaving the
 * flow to the SDK. onError consumes error code 1 and passes all other codes to the MoxieCallBack
 * default.
 */
package com.evnerel.cosmetic.feature.mine.auth;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;

public class CustomCallBack extends MoxieCallBack {
    private static final String TAG = "LZ_TEST";

    /**
     * Used for every Toast below; it is the Context given to the constructor and is held for as
     * long as this callback is.
     */
    private Context mContext;

    public CustomCallBack(Context context) {
        mContext = context;
    }

    /**
     * @param moxieContext context
     * @param data         回调数据信息
     * @return 已自行处理并关闭时返回true，否则返回false
     */
    @Override
    public boolean callback(MoxieContext moxieContext, MoxieCallBackData data) {
        // A null payload is not handled here, and returning false leaves the SDK to continue on
        // its own.
        if (data == null) {
            return false;
        }
        Log.d("BigdataFragment", "MoxieSDK Callback Data: " + data.toString());
        switch (data.getCode()) {
            case 1:
                //任务采集成功，根据任务类型做不同的提示
                Log.d(TAG, " 任 务 采 集 成 功， 任 务 最 终 状 态 会从 服 务 端 回 调， 建 议 轮 询 APP 服 务 端 接 口 查 询 任 务 / 业 务 最 新 状态");

                // On code 1 the toast depends on the task type: "bank" and "email" get their own
                // messages and any other type gets a generic one. A switch on a null String throws
                // NullPointerException, so this relies on getTaskType returning a value.
                switch (data.getTaskType()) {
                    case "bank"://网银类型
                        Toast.makeText(mContext, " 网 银 导 入 成 功 ", Toast.LENGTH_SHORT).show();
                        break;
                    case "email"://邮箱类型
                        Toast.makeText(mContext, " 邮 箱 导 入 成 功 ", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(mContext, " 导入成功", Toast.LENGTH_SHORT).show();
                        String businessUserId = data.getBusinessUserId();
                        break;
                }
                //关闭moxieContext
                moxieContext.finish();
                // Returning true after finish tells the SDK that this callback has already closed
                // the flow.
                return true;
            // Codes -1 through -4, 0 and 2 only log or toast, then fall through to return false.
            case -1:
                Log.d(TAG, " 任 务 未 开 始 ");
                break;
            case -4:
                Toast.makeText(mContext, " 导 入 失 败 " + "(" + data.getMessage() + ")", Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(mContext, "导入失败 (魔 蝎 数 据 服 务 异 常)", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(mContext, " 导入失 败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(mContext, " 导 入 失 败 ", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (data.isLoginDone()) {//如果用户已输入完成登录信息
                    Log.d(TAG, "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服 务 端 回 调，建 议 轮 询 APP 服 务 端 接 口 查 询 任 务 / 业 务 最 新 状 态");
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * @param moxieContext context
     * @param errcode      错误码
     * @param error        异常
     * @return 错误码为1时返回true，否则交由父类处理
     */
    @Override
    public boolean onError(MoxieContext moxieContext, int errcode, Throwable error) {
        Log.e(TAG, "onError, throwable=" + error.getMessage());
        // Error code 1 is consumed by returning true. Any other code, for example 3, reaches
        // super.onError, and its result is returned.
        if (errcode == 1) {
            return true;
        }
        return super.onError(moxieContext, errcode, error);
    }
}
