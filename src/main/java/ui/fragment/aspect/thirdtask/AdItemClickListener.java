/*
 * Opens an ad detail page for a clicked third-task item, guarded against quick repeat clicks.
 * onItemClick wraps its arguments in an AspectJ join point, gets the SingleClickAspect instance
 * and the method's SingleClick annotation, and hands them to checkSingleClick. That method
 * compares a tag built from the call, and the current time, with the aspect's last tag and time.
 * It then either logs and drops the click or records it and calls doJumpAdDetail.
 */
package ui.fragment.aspect.thirdtask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duoyou.task.openapi.DyAdApi;
import com.hjq.demo.aop.SingleClickAspect;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;

import app.base.core.aop.SingleClick;
import app.adlaunch.AppSession;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public class AdItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Static description of the onItemClick execution, set once by ajc$preClinit when the class
     * loads; each click reuses it and adds only its own arguments.
     */
    private static JoinPoint.StaticPart jpStaticPart;
    /**
     * Cached SingleClick annotation; null until the first click fetches it by reflection.
     */
    private static Annotation ajc$anno$2;

    static {
        ajc$preClinit();
    }

    public final AppActivity activity;
    /**
     * Read by clicked position in doJumpAdDetail, so each entry must be a ThirdTaskData or the
     * cast there fails.
     */
    public final List list;

    public final ThirdTaskRecommendSection section;


    public AdItemClickListener(ThirdTaskRecommendSection section, AppActivity activity, List list) {
        this.section = section;
        this.activity = activity;
        this.list = list;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ThirdTaskRecommendFragment.java", AdItemClickListener.class);
        jpStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "i.p.c.h.d.x0.a$a",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "baseQuickAdapter:view:i", "",
                        "void"), 49);
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        try {
            JoinPoint makeJP = Factory.makeJP(jpStaticPart, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
            // Every listener in this package takes the aspect from aspectOf, so they read and
            // write the same last time and tag.
            SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) makeJP;
            Annotation annotation = ajc$anno$2;
            if (annotation == null) {
                annotation = AdItemClickListener.class.getDeclaredMethod("onItemClick", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}).getAnnotation(SingleClick.class);
                ajc$anno$2 = annotation;
            }
            checkSingleClick(this, baseQuickAdapter, view, i, makeJP, singleClickAspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions, such as NoSuchMethodException from the lookup, propagate
            // unchanged; sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    private static final void doJumpAdDetail(AdItemClickListener adItemClickListener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {
        DyAdApi dyAdApi = DyAdApi.getDyAdApi();
        AppActivity appActivity = adItemClickListener.activity;
        String userId = AppSession.getInstance().getUser().getUserId();
        // Passes the current user's id and the clicked entry's task id; a position outside the
        // list throws IndexOutOfBoundsException.
        dyAdApi.jumpAdDetail(appActivity, userId, ((ThirdTaskData) adItemClickListener.list.get(i)).getTaskId());
    }

    // Drops a repeated click on the same call within the annotated interval.
    private static final void checkSingleClick(AdItemClickListener adItemClickListener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        CodeSignature codeSignature = (CodeSignature) proceedingJoinPoint.getSignature();
        String typeName = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        // The tag joins type name, method name and arguments, e.g. X.onItemClick(adapter, view, 3)
        // for position 3, so other positions give other tags.
        StringBuilder sb = new StringBuilder(typeName + "." + methodName);
        sb.append("(");
        Object[] args = proceedingJoinPoint.getArgs();
        for (int index = 0; index < args.length; index++) {
            Object obj = args[index];
            if (index == 0) {
                sb.append(obj);
            } else {
                sb.append(", ");
                sb.append(obj);
            }
        }
        sb.append(")");
        String tag = sb.toString();
        long currentTimeMillis = System.currentTimeMillis();
        // A click is dropped only when both hold. With value 1000 and last time 10,000, a repeat
        // on the same item at 10,400 is dropped; at 11,200 it passes.
        if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(singleClickAspect) < singleClick.value() && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        // Stored only for accepted clicks, so dropped ones do not extend the window: with value
        // 1000, clicks at 0, 600 and 1100 ms lose just the second.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(singleClickAspect, currentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(singleClickAspect, tag);
        doJumpAdDetail(adItemClickListener, baseQuickAdapter, view, i, proceedingJoinPoint);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
