/*
 * Opens the Moku detail screen for a clicked third-task item once a repeat-click guard lets the
 * click through. onItemClick packs its arguments into an AspectJ join point and looks up the
 * SingleClick annotation, caching it after the first call. It then passes the join point, the
 * aspect and the annotation to checkSingleClick. checkSingleClick builds a tag from the call and
 * checks it and the current time against the last values stored on the aspect. Only a click that
 * passes reaches doStartMokuDetail.
 */
package ui.fragment.aspect.thirdtask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.hjq.demo.aop.SingleClickAspect;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;

import app.base.core.aop.SingleClick;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public class MokuItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart jpStaticPart;
    /**
     * Holds the SingleClick annotation once the first click has looked it up; later clicks skip
     * reflection.
     */
    private static Annotation ajc$anno$2;

    static {
        ajc$preClinit();
    }

    public final AppActivity activity;
    /**
     * Each entry is cast to ThirdTaskData at the clicked position, so the list must line up with
     * what the adapter shows.
     */
    public final List list;
    public final ThirdTaskRecommendSection section;


    public MokuItemClickListener(ThirdTaskRecommendSection section, AppActivity activity, List list) {
        this.section = section;
        this.activity = activity;
        this.list = list;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ThirdTaskRecommendFragment.java", MokuItemClickListener.class);
        jpStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "i.p.c.h.d.x0.a$c",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "baseQuickAdapter:view:i", "",
                        "void"), 73);
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        try {
            JoinPoint makeJP = Factory.makeJP(jpStaticPart, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
            // The last time and tag live on this aspect instance and are also written by the Ad
            // and TaskDetail listeners, so a click in one list can reset the guard for another.
            SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) makeJP;
            Annotation annotation = ajc$anno$2;
            if (annotation == null) {
                annotation = MokuItemClickListener.class.getDeclaredMethod("onItemClick", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}).getAnnotation(SingleClick.class);
                ajc$anno$2 = annotation;
            }
            checkSingleClick(this, baseQuickAdapter, view, i, makeJP, singleClickAspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onItemClick with its own type, because
            // sneakyThrow only pretends to return.
            throw sneakyThrow(throwable);
        }
    }

    private static final void doStartMokuDetail(MokuItemClickListener mokuItemClickListener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {
        try {
            // Needs a non-null id, since intValue unboxes it, and a task id made only of digits.
            // Otherwise a NullPointerException or NumberFormatException escapes, because the catch
            // below handles only MokuException.
            MokuHelper.startMokuDetailActivity(mokuItemClickListener.activity, ((ThirdTaskData) mokuItemClickListener.list.get(i)).getId().intValue(), Integer.parseInt(((ThirdTaskData) mokuItemClickListener.list.get(i)).getTaskId()));
        } catch (MokuException e) {
            // A MokuException is printed and swallowed. The click was already recorded on the
            // aspect, so a retry within the interval on the same item is still dropped.
            e.printStackTrace();
        }
    }

    // Drops a repeated click on the same call within the annotated interval.
    private static final void checkSingleClick(MokuItemClickListener mokuItemClickListener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        CodeSignature codeSignature = (CodeSignature) proceedingJoinPoint.getSignature();
        String typeName = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        // Builds a tag such as X.onItemClick(adapter, view, 5) for position 5, so the guard tells
        // clicks on different items apart.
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
        // Elapsed time below value and an equal tag drop the click. With value 500, last accept at
        // 2,000 and a repeat at 2,300, the click is logged and ignored; at 2,600 it proceeds.
        if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(singleClickAspect) < singleClick.value() && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        // Only accepted clicks reach here, so the window is always measured from the last accepted
        // click.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(singleClickAspect, currentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(singleClickAspect, tag);
        doStartMokuDetail(mokuItemClickListener, baseQuickAdapter, view, i, proceedingJoinPoint);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
