/*
 * Coroutine body that confirms a saved image with a short toast. invoke creates a copy bound to
 * the given continuation through create, then runs invokeSuspend directly with Unit.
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

public final class ImageSaveSuccessTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ImageSaveSuccessTask(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        ImageSaveSuccessTask task = (ImageSaveSuccessTask) create((CoroutineScope) o, (Continuation) o2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only context is carried into the new instance; the scope value passed in is dropped.
        return new ImageSaveSuccessTask(context, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws the stored exception if result is a failure, so no success toast follows one.
        ResultKt.throwOnFailure(result);
        Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
