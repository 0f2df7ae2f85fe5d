/*
 * Coroutine body that shows a short toast saying image saving failed, without further detail.
 * invoke copies the captured context into a new instance via create and runs its body at once.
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

public final class ImageSaveFailureTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ImageSaveFailureTask(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        ImageSaveFailureTask task = (ImageSaveFailureTask) create((CoroutineScope) o, (Continuation) o2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope argument is not kept; only context carries over to the copy.
        return new ImageSaveFailureTask(context, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so the toast appears only on a normal resume.
        ResultKt.throwOnFailure(result);
        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
