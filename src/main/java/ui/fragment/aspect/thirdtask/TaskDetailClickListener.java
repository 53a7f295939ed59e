/*
 * Starts a task detail screen through SDKManager for a clicked third-task item, filtering out
 * quick repeat clicks. onItemClick turns its adapter, view and position into an AspectJ join
 * point, fetches the SingleClick annotation once and keeps it, then calls checkSingleClick.
 * checkSingleClick matches a tag of the call and the current time against the aspect's stored last
 * tag and time. It either logs and returns, or stores the new values and calls doStartTaskDetail.
 */
package ui.fragment.aspect.thirdtask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.aop.SingleClickAspect;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.yj.zbsdk.SDKManager;

import app.base.core.aop.SingleClick;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public class TaskDetailClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Describes the execution of onItemClick and is created once in the static initializer;
     * per-click join points are built from it.
     */
    private static JoinPoint.StaticPart jpStaticPart;
    private static Annotation ajc$anno$2;

    static {
        ajc$preClinit();
    }

    /**
     * Indexed by click position; entries are cast to ThirdTaskData in doStartTaskDetail.
     */
    public final List list;
    public final ThirdTaskRecommendSection section;


    public TaskDetailClickListener(ThirdTaskRecommendSection section, List list) {
        this.section = section;
        this.list = list;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ThirdTaskRecommendFragment.java", TaskDetailClickListener.class);
        jpStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "i.p.c.h.d.x0.a$b",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "baseQuickAdapter:view:i", "",
                        "void"), 61);
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        try {
            // The position is boxed into the argument array, so it becomes part of the tag that
            // checkSingleClick compares.
            JoinPoint makeJP = Factory.makeJP(jpStaticPart, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
            SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) makeJP;
            // The annotation carries the repeat interval; it is looked up by reflection on the
            // first click only.
            Annotation annotation = ajc$anno$2;
            if (annotation == null) {
                annotation = TaskDetailClickListener.class.getDeclaredMethod("onItemClick", new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}).getAnnotation(SingleClick.class);
                ajc$anno$2 = annotation;
            }
            checkSingleClick(this, baseQuickAdapter, view, i, makeJP, singleClickAspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever was caught with its original type, including checked exceptions
            // from the reflective lookup.
            throw sneakyThrow(throwable);
        }
    }

    private static final void doStartTaskDetail(TaskDetailClickListener taskDetailClickListener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {
        // Reads the clicked entry twice, passing its task type as a string and its task id. A
        // position outside the list throws IndexOutOfBoundsException.
        SDKManager.get().startTaskDetail(String.valueOf(((ThirdTaskData) taskDetailClickListener.list.get(i)).getTaskType()), ((ThirdTaskData) taskDetailClickListener.list.get(i)).getTaskId(), 0);
    }

    // Drops a repeated click on the same call within the annotated interval.
    private static final void checkSingleClick(TaskDetailClickListener taskDetailClickListener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        CodeSignature codeSignature = (CodeSignature) proceedingJoinPoint.getSignature();
        String typeName = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        // The tag names the call and lists its arguments, e.g. X.onItemClick(adapter, view, 2) for
        // position 2, so each item has its own tag.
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
        // The click is dropped when under value milliseconds have passed since the last accepted
        // click and the tag matches. With value 800, last 5,000 and now 5,500, a repeat is
        // dropped.
        if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(singleClickAspect) < singleClick.value() && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        // Time and tag are stored before the SDK call, so they are kept even if doStartTaskDetail
        // throws.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(singleClickAspect, currentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(singleClickAspect, tag);
        doStartTaskDetail(taskDetailClickListener, baseQuickAdapter, view, i, proceedingJoinPoint);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
