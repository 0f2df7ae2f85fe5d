/*
 * Coroutine body that shows a short toast saying image saving failed, followed by the message of
 * the captured exception. invoke builds a fresh instance through create with the same context and
 * error, then runs invokeSuspend on it at once and returns Unit. Each launch therefore works on
 * its own copy of the captured values.
 */
package app.web;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ImageSaveErrorTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Exception error;

    public ImageSaveErrorTask(Context context, Exception error, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.error = error;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        ImageSaveErrorTask task = (ImageSaveErrorTask) create((CoroutineScope) o, (Continuation) o2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ImageSaveErrorTask(context, error, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure carried by the resumed result is rethrown here, before any toast is shown.
        ResultKt.throwOnFailure(result);
        StringBuilder sb = new StringBuilder("图片保存失败: ");
        // A null exception message is appended as the text null.
        sb.append(error.getMessage());
        String message = sb.toString();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
