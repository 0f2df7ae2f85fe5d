package app.web;

import android.content.Context;
import android.widget.Toast;

public final class ImageSaveFailureTask extends z2.g_2 implements e3.p_2 {
    public final Context context;

    public ImageSaveFailureTask(Context context, x2.e_2 completion) {
        super(completion);
        this.context = context;
    }

    @Override
    public final Object a(Object o, Object o2) {
        ImageSaveFailureTask task = (ImageSaveFailureTask) d((n3.u_2) o, (x2.e_2) o2);
        t2.h_2 unit = t2.h_2.a;
        task.g(unit);
        return unit;
    }

    @Override
    public final x2.e_2 d(Object value, x2.e_2 completion) {
        return new ImageSaveFailureTask(context, completion);
    }

    @Override
    public final Object g(Object result) {
        w3.a_2.T0(result);
        Context context = this.context;
        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        return t2.h_2.a;
    }
}
