/*
 * Runs one of many unrelated UI and background actions through a single Runnable. The type fixed
 * at construction picks a branch in run, and that branch casts target to the class it expects. The
 * branches cover launching a queued task with state checks, finishing a pull-to-refresh, back
 * navigation, fragment and process lifecycle events, a pool cleanup loop, download-failure toasts,
 * reading a code from an image file, auto-scrolling, drawable and view state updates, and opening
 * a toolbar overflow menu. decodeText, followed by StringDecoder.decodeValue, produces the texts
 * used in log calls and exceptions. Each instance holds only type and target, and the auto-scroll
 * branch reposts the same instance every frame.
 */
package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import app.browser2.R;
import app.browser2.StringDecoder;
import app.browser2.WebBrowserActivity;
import app.torch.activity.TorchActivity;
import app.common.ChainNode;
import app.component.HostActivity;
import app.config.AppConfig;
import app.config.KeyUtils;
import app.drawable.SelectionDrawable;
import app.error.TaskError;
import app.image.BitmapSource;
import app.menu.MenuItemRef;
import app.pool.ResourcePool;
import app.reader.CodeReader;
import app.refresh.RefreshLayout;
import app.scroll.AutoScroller;
import app.scroll.ClampedScroll;
import app.scroll.ListScrollHelper;
import app.ui.ClipboardClickListener;
import app.ui.DownloadHandler;
import app.ui.PullRefreshHandler;
import app.util.AppUtils;
import app.view.ViewAnimation;
import app.widget.OverflowPresenter;
import app.widget.PressableView;
import app.worker.WorkerTask;

/**
 * Runnable whose action is selected by {@code type} and applied to {@code target}.
 */
public final class MultiTask implements Runnable {

    /**
     * Selects the branch taken in run and in equals. Values 0 to 16 have their own cases, and any
     * other value reaches the toolbar overflow branch.
     */
    public final int type;
    /**
     * The object the chosen branch casts and acts on. If its class does not match what the type's
     * branch expects, run fails with a ClassCastException.
     */
    public final Object target;

    public MultiTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Always builds a type-13 task; groupId is not kept.
     */
    public MultiTask(MenuItemRef menuItemImpl, int groupId) {
        this.type = 13;
        this.target = menuItemImpl;
    }

    /**
     * Base64-decodes the text, takes the part after the separator and unescapes quotes and line breaks.
     * Returns the input unchanged when it cannot be decoded.
     */
    public static String decodeText(String name) {
        String body;
        try {
            // Base64 flag 0 is the default alphabet, and the bytes become a string in the platform
            // default charset.
            String decoded = new String(Base64.decode(name, 0));
            noOp("f\u00fc\u0113", "f\u00fc\u0113");
            // Keeps only the piece between the first and second separator. Without a separator,
            // split returns one element and index 1 throws, which the catch turns into returning
            // the input.
            body = decoded.split("f\u00fc\u0113")[1];
        } catch (Exception e) {
            return name;
        }
        // The escaped quote is restored first, then an escaped newline becomes a real line break
        // and an escaped carriage return is removed, so "a\\nb\\r" becomes "a", a line break, then
        // "b".
        return body
                .replace("\\'", "'")
                .replace("\\n", "\n")
                .replace("\\r", "");
    }

    /**
     * Has an empty body, so calls to it never change any result.
     */
    public static void noOp(String o, String j2) {
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // For type 1, this task also counts as equal to its own target listener compared by
        // reference, so searching a collection with that listener finds this task.
        switch (this.type) {
            case 1:
                return super.equals(obj) || obj == ((ActionClickListener) this.target);
            default:
                return super.equals(obj);
        }
    }

    /**
     * Repeats the pool's cleanup at the current time. A return of -1 ends the loop, a positive
     * return is the time to wait in nanoseconds, and zero runs cleanup again at once.
     */
    private final void waitAndRun() {
        do {
            long nanos = ((ResourcePool) this.target).cleanup(System.nanoTime());
            if (nanos == -1) {
                return;
            } else if (nanos > 0) {
                // The wait is split into milliseconds and leftover nanoseconds for Object.wait;
                // for example, 2,500,000 ns gives millis 2 and remainingNanos 500,000.
                long millis = nanos / 1000000;
                long remainingNanos = nanos - (1000000 * millis);
                ResourcePool pool = (ResourcePool) this.target;
                // Object.wait needs the pool's monitor to be held, and a notify on the pool ends
                // the wait early. An interrupt is swallowed and the loop simply continues.
                synchronized (pool) {
                    try {
                        pool.wait(millis, (int) remainingNanos);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        } while (true);
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            // Passes the work straight to the pending action.
            case 0:
                ((PendingAction) this.target).execute();
                return;
            case 1:
                ActionClickListener actionClickListener = (ActionClickListener) this.target;
                start:
                {
                    // Only state 10 goes on to a launch; any other state is logged with the task
                    // id and the state, and nothing else happens.
                    if (actionClickListener.state != 10) {
                        AppConfig.logState(actionClickListener, StringDecoder.decodeValue(decodeText("x5jHlMSFZsO8xJNaY2VheEl2SGxNV3J4SU5JYVdkb0lHTnZibU4xY25KbGJuUWdZMkYxYzJVc0lIUm9hWE1nZEdGemF5QWxaQ0IzYVd4c0lHNXZkQ0J6ZEdGeWRDd2dZbVZqWVhWelpTQjBhR1VnYjJZZ2MzUmhkSFZ6SUdsemJsd25kQ0IwYjB4aGRXNWphRkJ2YjJ3NklDVmt4NVRGcThTRHc3cnVuNGpFaXc9PWbDvMSTZMWrxIc=")), actionClickListener.getTaskId(), actionClickListener.state);
                    } else {
                        TaskInfo task = actionClickListener.task;
                        // Calling getClass throws a NullPointerException here if the listener has
                        // no task.
                        task.getClass();
                        TaskWorker worker = WorkerProvider.instance.getWorker();
                        try {
                            // The launch is skipped entirely when the worker already runs this
                            // task.
                            if (!worker.isRunning(task)) {
                                // The state is checked again under the lock because another thread
                                // may have changed it since the first check. Moving it to 11
                                // inside the lock means a second run of this branch fails the
                                // recheck and only logs.
                                synchronized (actionClickListener.lock) {
                                    if (actionClickListener.state != 10) {
                                        noOp("ZMO6xIdmw7zEk3g1VEhuTVNOeDVURnE4U0RTR2xuYUNCamIyNWpkWEp5Wlc1MElHTmhkWE5sTENCMGFHbHpJSFJoYzJzZ0pXUWdkMmxzYkNCdWIzUWdjM1JoY25Rc0lIUm9aU0J6ZEdGMGRYTWdZMkZ1WENkMElHRnpjMmxuYmlCMGJ5QjBiMFpwYkdWRWIzZHViRzloWkZObGNuWnBZMlVzSUdKbFkyRjFjMlVnZEdobElITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaTWVVeGF2RWcrNmZpTU81eEkwPWbDvMSTYsWrxIk=",
                                                "ZMO6xIdmw7zEk3g1VEhuTVNOeDVURnE4U0RTR2xuYUNCamIyNWpkWEp5Wlc1MElHTmhkWE5sTENCMGFHbHpJSFJoYzJzZ0pXUWdkMmxzYkNCdWIzUWdjM1JoY25Rc0lIUm9aU0J6ZEdGMGRYTWdZMkZ1WENkMElHRnpjMmxuYmlCMGJ5QjBiMFpwYkdWRWIzZHViRzloWkZObGNuWnBZMlVzSUdKbFkyRjFjMlVnZEdobElITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaTWVVeGF2RWcrNmZpTU81eEkwPWbDvMSTYsWrxIk=");
                                        AppConfig.logState(actionClickListener, StringDecoder.decodeValue(decodeText("ZMO6xIdmw7zEk3g1VEhuTVNOeDVURnE4U0RTR2xuYUNCamIyNWpkWEp5Wlc1MElHTmhkWE5sTENCMGFHbHpJSFJoYzJzZ0pXUWdkMmxzYkNCdWIzUWdjM1JoY25Rc0lIUm9aU0J6ZEdGMGRYTWdZMkZ1WENkMElHRnpjMmxuYmlCMGJ5QjBiMFpwYkdWRWIzZHViRzloWkZObGNuWnBZMlVzSUdKbFkyRjFjMlVnZEdobElITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaTWVVeGF2RWcrNmZpTU81eEkwPWbDvMSTYsWrxIk=")), actionClickListener.getTaskId(), actionClickListener.state);
                                        break start;
                                    }
                                    actionClickListener.state = 11;
                                }
                                TaskQueue queue = TaskQueueHolder.queue;
                                // The task is taken out of the queue before the restriction check
                                // and the launch.
                                queue.dequeue(task);
                                int taskType = task.getTaskType();
                                String key = task.key;
                                boolean grouped = task.grouped;
                                String groupKey = task.groupKey;
                                int keyMode = KeyUtils.mode;
                                String pageContent = null;
                                // Worked cases for pageContent: key null gives null; grouped with
                                // a groupKey gives the combined key; grouped without a groupKey
                                // gives null; ungrouped gives the key itself.
                                if (key != null) {
                                    if (grouped) {
                                        if (groupKey != null) {
                                            pageContent = KeyUtils.combine(key, groupKey);
                                        }
                                    } else {
                                        pageContent = key;
                                    }
                                }
                                // A restricted task is neither launched nor reported as failed; it
                                // stays dequeued with state 11.
                                if (!AppConfig.isRestricted(taskType, pageContent, false, true)) {
                                    ChainNode node = LauncherHolder.node;
                                    String name = task.name;
                                    String str = task.key;
                                    boolean flag = task.grouped;
                                    int taskMode = task.mode;
                                    actionClickListener.task.getClass();
                                    TaskLauncher launcher = (TaskLauncher) node.target;
                                    // The boolean result says whether the launcher accepted the
                                    // task, and it drives the three outcomes below.
                                    boolean handled = launcher.launch(name, str, flag, taskMode);
                                    // If the state reads -2 after launch returns, this branch logs
                                    // it and, when the launch was accepted, releases the node
                                    // entry for this task id.
                                    if (actionClickListener.state == -2) {
                                        noOp("Y8eWxIlmw7zEk3c3bGp4SS9IbE1XcnhJTklhV2RvSUdOdmJtTjFjbkpsYm5RZ1kyRjFjMlVzSUhSb2FYTWdkR0Z6YXlBbFpDQjNhV3hzSUdKbElIQmhkWE5sWkN4aVpXTmhkWE5sSUc5bUlIUm9aU0J6ZEdGMGRYTWdhWE1nY0dGMWMyVmtMQ0J6YnlCMGFHVWdjR0YxYzJVZ1lXTjBhVzl1SUcxMWMzUWdZbVVnWVhCd2JHbGxaTWVVeGF2RWcyUml4STg9ZsO8xJPHlsO6xIs=",
                                                "Y8eWxIlmw7zEk3c3bGp4SS9IbE1XcnhJTklhV2RvSUdOdmJtTjFjbkpsYm5RZ1kyRjFjMlVzSUhSb2FYTWdkR0Z6YXlBbFpDQjNhV3hzSUdKbElIQmhkWE5sWkN4aVpXTmhkWE5sSUc5bUlIUm9aU0J6ZEdGMGRYTWdhWE1nY0dGMWMyVmtMQ0J6YnlCMGFHVWdjR0YxYzJVZ1lXTjBhVzl1SUcxMWMzUWdZbVVnWVhCd2JHbGxaTWVVeGF2RWcyUml4STg9ZsO8xJPHlsO6xIs=");
                                        AppConfig.logState(actionClickListener, StringDecoder.decodeValue(decodeText("Y8eWxIlmw7zEk3c3bGp4SS9IbE1XcnhJTklhV2RvSUdOdmJtTjFjbkpsYm5RZ1kyRjFjMlVzSUhSb2FYTWdkR0Z6YXlBbFpDQjNhV3hzSUdKbElIQmhkWE5sWkN4aVpXTmhkWE5sSUc5bUlIUm9aU0J6ZEdGMGRYTWdhWE1nY0dGMWMyVmtMQ0J6YnlCMGFHVWdjR0YxYzJVZ1lXTjBhVzl1SUcxMWMzUWdZbVVnWVhCd2JHbGxaTWVVeGF2RWcyUml4STg9ZsO8xJPHlsO6xIs=")), actionClickListener.getTaskId());
                                        if (handled) {
                                            node.release(actionClickListener.getTaskId());
                                        }
                                    } else if (!handled) {
                                        if (!worker.isRunning(task)) {
                                            TaskError error = actionClickListener.toError(new RuntimeException(StringDecoder.decodeValue(decodeText("x5hjxItmw7zEk3g1YkZxOFNSeDVURnE4U0RUMk5qZFhJZ1ZXNXJibTkzYmlCRmNuSnZjaXdnZDJobGJpQnlaWEYxWlhOMElIUnZJSE4wWVhKMElHMWhlV0psSUhOdmJXVWdjSEp2WW14bGJTQnBiaUJpYVc1a1pYSXNJRzFoZVdKbElIUm9aU0J3Y205alpYTnpJSGRoY3lCcmFXeHNaV1FnYVc0Z2RXNWxlSEJsWTNSbFpDN0hsTVdyeElQRHVjV3J4SkU9ZsO8xJPHlsO6xI0="))));
                                            ArrayList list = queue.tasks;
                                            if (list.isEmpty() || !list.contains(task)) {
                                                worker.stop(task);
                                                queue.dequeue(task);
                                            }
                                            queue.onFailed(task, error);
                                        }
                                    } else {
                                        // An accepted launch while the state is not -2 ends with
                                        // the worker stopping the task.
                                        worker.stop(task);
                                    }
                                }
                            }
                        } catch (Throwable error) {
                            // Any Throwable from the worker, launcher or queue is printed and
                            // reported as a failure of this task.
                            error.printStackTrace();
                            TaskQueueHolder.queue.onFailed(task, actionClickListener.toError(error));
                        }
                    }
                }
                return;
            case 2:
                // Sets status to 4, then completes the refresh unless the scroll checker is still
                // running an auto refresh.
                RefreshLayout refreshLayout = (RefreshLayout) this.target;
                refreshLayout.status = 4;
                if (!refreshLayout.scrollChecker.running || !refreshLayout.isAutoRefresh()) {
                    refreshLayout.notifyRefreshComplete();
                }
                return;
            case 3:
                // An IllegalStateException whose message equals the decoded text is swallowed; any
                // other message is rethrown.
                try {
                    ((HostActivity) this.target).onBackPressed();
                } catch (IllegalStateException iex) {
                    String message = iex.getMessage();
                    if (!TextUtils.equals(message, StringDecoder.decodeValue(decodeText("YWTEg2bDvMSTWWNlY3hJbkhsTVdyeElORFlXNGdibTkwSUhCbGNtWnZjbTBnZEdocGN5QmhZM1JwYjI0Z1lXWjBaWElnYjI1VFlYWmxTVzV6ZEdGdVkyVlRkR0YwWmNlVXhhdkVnOFdyeGF2RWlRPT1mw7zEk2HFq8SF")))) {
                        throw iex;
                    }
                }
                return;
            case 4:
                ((FragmentManager) this.target).execPendingActions(true);
                return;
            case 5:
                // ON_PAUSE is sent when nothing is resumed. ON_STOP needs both no started owners
                // and pauseSent, so this branch never sends stop before pause.
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                int resumedCount = owner.resumedCounter;
                LifecycleRegistry registry = owner.registry;
                if (resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            case 6:
                // Blocks the calling thread until the pool's cleanup returns -1.
                waitAndRun();
                return;
            case 7:
                ChainNode node = (ChainNode) this.target;
                ((ClipboardClickListener) node.target).activity.downloadProgress.setVisibility(View.GONE);
                return;
            case 8:
                PullRefreshHandler handler = (PullRefreshHandler) this.target;
                PtrClassicFrameLayout layout = handler.d;
                // The delay is the minimum loading time minus the time already spent loading; for
                // example, minimum 500 and elapsed 200 posts the completion 300 ms later, while
                // elapsed 600 gives -100 and completes now.
                int delay = (int) (layout.loadingMinTime - (System.currentTimeMillis() - layout.loadingStartTime));
                if (delay <= 0) {
                    layout.status = 4;
                    if (!layout.scrollChecker.running || !layout.isAutoRefresh()) {
                        layout.notifyRefreshComplete();
                    }
                } else {
                    // Reposts the layout's own completion runnable, so the refresh finishes only
                    // once the minimum time has passed.
                    layout.postDelayed(layout.performRefreshCompleteDelay, delay);
                }
                return;
            case 9:
                // Does the same as case 8 for the handler's layout.
                PullRefreshHandler handler2 = (PullRefreshHandler) this.target;
                PtrClassicFrameLayout layout2 = handler2.d;
                int delay2 = (int) (layout2.loadingMinTime - (System.currentTimeMillis() - layout2.loadingStartTime));
                if (delay2 <= 0) {
                    layout2.status = 4;
                    if (!layout2.scrollChecker.running || !layout2.isAutoRefresh()) {
                        layout2.notifyRefreshComplete();
                    }
                } else {
                    layout2.postDelayed(layout2.performRefreshCompleteDelay, delay2);
                }
                return;
            case 10:
                // Shows the cannot-download toast, using the browser activity reached through the
                // worker task's chain node as the context.
                WorkerTask workerTask = (WorkerTask) this.target;
                ChainNode node2 = (ChainNode) workerTask.target;
                WebBrowserActivity activity = (WebBrowserActivity) node2.target;
                Context context = activity;
                AppUtils.showToast(context, context.getString(R.string.cannot_download));
                return;
            case 11:
                WorkerTask workerTask2 = (WorkerTask) this.target;
                // Shows the same toast, using the download handler's activity as the context.
                DownloadHandler handler3 = (DownloadHandler) workerTask2.target;
                Context context2 = handler3.activity;
                AppUtils.showToast(context2, context2.getString(R.string.cannot_download));
                return;
            case 12:
                TorchActivity torchActivity = (TorchActivity) this.target;
                String path = torchActivity.picturePath;
                Result result = null;
                // A null or empty path skips decoding, leaves result null and so sends message
                // 102.
                if (!TextUtils.isEmpty(path)) {
                    Hashtable hints = new Hashtable<>();
                    DecodeHintType charSet = DecodeHintType.CHARACTER_SET;
                    // The character-set hint tells the reader how to turn the decoded bytes into
                    // text.
                    hints.put(charSet, StringDecoder.decodeValue(decodeText("ZGLEgWbDvMSTeDV6dW40akVoOGVVeGF2RWcxVlVSampIbE1XcnhJTmx4NWJFaHc9PWbDvMST7p+Iw7nEgw==")));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decodeFile call only fills in the image size and allocates no
                    // pixels; the flag is then cleared so the second call decodes pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inJustDecodeBounds = false;
                    // The scale is the height divided by 200, truncated, with a floor of 1; a
                    // height of 1000 gives 5, and a height of 150 gives 0, which becomes 1.
                    int sampleSize = (int) (options.outHeight / 200.0f);
                    if (sampleSize <= 0) {
                        sampleSize = 1;
                    }
                    options.inSampleSize = sampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    BitmapSource source = new BitmapSource(bitmap);
                    HybridBinarizer binarizer = new HybridBinarizer(source);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
                    CodeReader reader = new CodeReader();
                    // Not-found, checksum and format failures are printed and leave result null.
                    try {
                        result = reader.decode(binaryBitmap, hints);
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    } catch (ChecksumException e) {
                        e.printStackTrace();
                    } catch (FormatException e) {
                        e.printStackTrace();
                    }
                }
                // Message 101 carries the decoded text in obj, and 102 reports that there is no
                // result; the activity's handler receives both.
                if (result != null) {
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = result.getText();
                    torchActivity.callbackHandler.sendMessage(msg);
                } else {
                    Message msg2 = new Message();
                    msg2.what = 102;
                    torchActivity.callbackHandler.sendMessage(msg2);
                }
                return;
            case 13:
                MenuItemRef menuItemImpl = (MenuItemRef) this.target;
                Object item = menuItemImpl.item;
                return;
            case 14:
                AutoScroller autoScroller = (AutoScroller) this.target;
                // When animating is false, nothing is reposted, so the per-frame loop ends.
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    ClampedScroll scroll = autoScroller.scroller;
                    // A reset restarts the ramp: the start time becomes now, a stopTime of -1
                    // means no stop is pending, deltaTime starts at the start time, and stopValue
                    // is set to 0.5.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = scroll.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroll.stopTime = -1;
                        scroll.deltaTime = startTime;
                        scroll.stopValue = 0.5f;
                    }
                    // Because && binds tighter than ||, scrolling stops either when a stop time is
                    // set and its ramp-down has ended, or when shouldAnimate returns false.
                    if (scroll.stopTime > 0
                            && AnimationUtils.currentAnimationTimeMillis() > scroll.stopTime + scroll.rampDownDuration
                            || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        boolean needsCancel = autoScroller.needsCancel;
                        View dragView = autoScroller.targetView;
                        // The cancel event is sent once per start, guarded by needsCancel, and the
                        // event is recycled after use.
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // ACTION_CANCEL is sent once so the target view abandons its current
                            // touch gesture before scrolling starts.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            dragView.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A deltaTime of zero means the ramp's start time was never set, so no
                        // scroll delta can be computed and the branch throws.
                        if (scroll.deltaTime == 0) {
                            noOp("ZmHEk2bDvMSTWm1iRWhjZVV4YXZFZzBOaGJtNXZkQ0JqYjIxd2RYUmxJSE5qY205c2JDQmtaV3gwWVNCaVpXWnZjbVVnWTJGc2JHbHVaeUJ6ZEdGeWRDZ3B4NVRGcThTRFpjZVl4SVU9ZsO8xJPun4jDvMSV",
                                    "ZmHEk2bDvMSTWm1iRWhjZVV4YXZFZzBOaGJtNXZkQ0JqYjIxd2RYUmxJSE5qY205c2JDQmtaV3gwWVNCaVpXWnZjbVVnWTJGc2JHbHVaeUJ6ZEdGeWRDZ3B4NVRGcThTRFpjZVl4SVU9ZsO8xJPun4jDvMSV");
                            throw new RuntimeException(StringDecoder.decodeValue(decodeText("ZmHEk2bDvMSTWm1iRWhjZVV4YXZFZzBOaGJtNXZkQ0JqYjIxd2RYUmxJSE5qY205c2JDQmtaV3gwWVNCaVpXWnZjbVVnWTJGc2JHbHVaeUJ6ZEdGeWRDZ3B4NVRGcThTRFpjZVl4SVU9ZsO8xJPun4jDvMSV")));
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroll.getValueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scroll.deltaTime;
                        scroll.deltaTime = currentAnimationTimeMillis;
                        // The factor value*4 - 4*value*value equals 4v(1-v) and peaks at 1 when v
                        // is 0.5. For example, 16 ms elapsed, v 0.5 and targetVelocityY 2 give
                        // deltaY 32; the cast truncates toward zero.
                        int deltaY = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroll.targetVelocityY);
                        ListScrollHelper.scrollListBy(autoScroller.listTarget, deltaY);
                        // Posting this same instance for the next animation frame keeps the scroll
                        // going until one of the stop conditions above ends it.
                        ViewAnimation.postOnAnimation(dragView, this);
                    }
                }
                return;
            case 15:
                SelectionDrawable selectionDrawable = (SelectionDrawable) this.target;
                // Updates the drawable first and then invalidates it, so the redraw uses the new
                // values.
                selectionDrawable.update(true);
                selectionDrawable.invalidateSelf();
                return;
            // Clears the view's pending action before it recomputes its drawable state.
            case 16:
                ((PressableView) this.target).pendingAction = null;
                ((PressableView) this.target).drawableStateChanged();
                return;
            default:
                // Any type without its own case comes here; the overflow menu opens only when both
                // the menu view and its presenter exist.
                Toolbar toolbar = (Toolbar) this.target;
                ActionMenuView menuView = toolbar.menuView;
                if (menuView != null) {
                    OverflowPresenter presenter = menuView.presenter;
                    if (presenter != null) {
                        presenter.showOverflow();
                    }
                }
                return;
        }
    }
}
