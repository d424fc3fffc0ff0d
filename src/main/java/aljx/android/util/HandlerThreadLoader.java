package aljx.android.util;

import aljx.java.util.reflection.ReflectionHelper;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Если требуется запускать много заданий в одном потоке, лучше использвоать данный класс вместо AsyncTask.<br/>
 * Пример использования:<br/><br/>
 * 
 * 1. Предварительное создание (Look for it in Service#onCreate() for example):
 * <pre>
 * private HandlerThreadLoader mHandlerThreadLoader;
 * 
 * ...
 * 	
 * 	mHandlerThreadLoader = new HandlerThreadLoader();
 * 	mHandlerThreadLoader.initThread();
 * </pre>
 * 
 * 2. Создаем Callable, который выполняется в отдельном потоке. Возвращенный результат попадет
 * в следующий DataRunnable, который выполнится уже в UI потоке:
 * <pre>
 * final String key = initiator.getKey(); // какой-то уникальный ключ задания
 *	
 * Callable&lt;String&gt; callable = new Callable&lt;String&gt;()
 * {
 * 	public String call() throws Exception
 * 	{
 * 		return "Return UI thread";
 * 	}
 * };
 * 
 * HandlerThreadLoader.DataRunnable&lt;String&gt; dataRunnable = new HandlerThreadLoader.DataRunnable&lt;String&gt;()
 * {
 * 	public void run()
 * 	{
 * 		Tracer.d(data);
 * 	}
 * };
 * 
 * mHandlerThreadLoader.addTask(key, callable, dataRunnable);
 * </pre>
 * 
 * При этом в функцию addTask можно передать логический уникальный ключ, если нам понадобится
 * удалить все еще не выполненные задания с таким же ключом.<Br/>
 * Например при выходе - чтобы не отнимать время выполнением функций, ссылающихся на уже
 * закрытую форму (DataRunnable, который бы отображал в форме Toast-сообщение):<br/>
 * <pre>
 * mHandlerThreadLoader.clearTasks(initiator.getKey());
 * </pre>
 * 
 * 3. Вызовы 2-го шага можно повторять сколько угодно.<br/>
 * 
 * 4. В конце работы программы необходимо "убить" HandlerThread. Например в Service#onDestroy():<br/><br/>
 * <pre>
 *  if (mHandlerThreadLoader != null)
 * 	{
 * 		mHandlerThreadLoader.quit();
 * 		mHandlerThreadLoader = null;
 * 	}
 * </pre>
 */
public class HandlerThreadLoader
{
	private HandlerThread mHandlerThread;

	private Handler mBackgroundHandler;
	/**
	 * Bound to the main looper, so results always run on the main thread whichever thread builds
	 * this object.
	 */
	private final Handler mUiHandler = new UiHandler(Looper.getMainLooper());

	private Looper mServiceLooper;
	/**
	 * Maps each key object to a message code by its index. Index 0 holds Integer 0, so tasks added
	 * without a key share code 0.
	 */
	private final ArrayList mCodeObjectsList = new ArrayList();
	private final int mPriority;
	private final String mDescription;
	private static AtomicInteger mThreadNumber = new AtomicInteger(0);

	public HandlerThreadLoader()
	{
		this("", 0);
	}

	public HandlerThreadLoader(String description)
	{
		this(description, 0);
	}

	public HandlerThreadLoader(int priority)
	{
		this("", priority);
	}

	/**
	 * Конструктор
	 * @param description Добавочный комментарий к "минимальному дефолтному" имени потока.
	 * @param priority
	 * "минимальное дефолтное" имя потока имеет вид HandlerThread[12345]. !!! Здесь это именно МИНИМАЛЬНОЕ дефолтное имя потока,
	 * а дефолтное = минимальное + description. 12345 - номер потока данного объекта.
	 */
	public HandlerThreadLoader(String description, int priority)
	{
		mDescription = description;
		mPriority = priority;
	}

	public void initThread()
	{
		// Each call names the thread with the next process-wide number followed by mDescription.
		// The priority is an android.os.Process thread priority, with 0 the default. This must run
		// before addTask, which uses mBackgroundHandler.
		mHandlerThread = new HandlerThread("HandlerThread[" + mThreadNumber.incrementAndGet() + "]" + mDescription, mPriority);
		mHandlerThread.start();
		mServiceLooper = mHandlerThread.getLooper();
		mBackgroundHandler = new BackgroundHandler(mServiceLooper);
		resetIdList();
	}

	/**
	 * Функция возвращает ключ задания для добавления в мессадж, удобный для дальнейшего удаления (функция clearTasks).
	 */
	private synchronized int getIdCode(Object codeObject)
	{
		// indexOf compares with equals, so equal keys get the same code.
		int code = mCodeObjectsList.indexOf(codeObject);
		if (code == -1)
		{
			mCodeObjectsList.add(codeObject);
			code = mCodeObjectsList.indexOf(codeObject);
		}
		return code;
	}

	private synchronized void resetIdList()
	{
		mCodeObjectsList.clear();
		mCodeObjectsList.add(0);
	}

	public <T> void addTask(Callable<T> callable)
	{
		addTask(0, callable, null);
	}

	public <T> void addTask(Callable<T> callable, DataRunnable<T> runnable)
	{
		addTask(0, callable, runnable);
	}

	/**
	 * Добавляет задание на исполнение асинхронного кода. <br>
	 */
	public <T> void addTask(Object codeObject, Callable<T> callable)
	{
		addTask(codeObject, callable, null);
	}
	
	public <T> void addTask(Object codeObject, Callable<T> callable, DataRunnable<T> runnable)
	{
		if (callable == null)
			throw new IllegalArgumentException();

		Message msg = mBackgroundHandler.obtainMessage();
		msg.what = getIdCode(codeObject);
		// The runnable may be null, and then the callable's result is discarded.
		msg.obj = new Object[]{callable, runnable};
		// Tasks run one at a time, in send order, on the single handler thread.
		mBackgroundHandler.sendMessage(msg);
	}

	/**
	 * То же самое, что и верхняя функция, только для AsyncTask.
	 */
	public <Params, T> void addTask(AsyncTask<Params, ?, T> task, final Params... params)
	{
		addTask(0, task, params);
	}

	/**
	 * То же самое, что и верхняя функция, только для AsyncTask.
	 */
	public <Params, T> void addTask(Object codeObject, final AsyncTask<Params, ?, T> asyncTask, final Params... params)
	{
		if (asyncTask == null)
			throw new IllegalArgumentException();

		// Only doInBackground and onPostExecute are invoked, by name through ReflectionHelper. The
		// task's execute and onPreExecute are never called here.
		Callable<T> callable = new Callable<T>()
		{
			@SuppressWarnings("unchecked")
			@Override
			public T call() throws Exception
			{
				return (T) ReflectionHelper.callMethodVarArgs(asyncTask.getClass(), asyncTask, "doInBackground", new Object[0], params);
			}
		};

		DataRunnable<T> runnable = new DataRunnable<T>()
		{
			@Override
			public void run()
			{
				ReflectionHelper.callMethod(asyncTask, "onPostExecute", data);
			}
		};

		Message msg = mBackgroundHandler.obtainMessage();
		msg.what = getIdCode(codeObject);
		msg.obj = new Object[]{callable, runnable};
		mBackgroundHandler.sendMessage(msg);
	}

	/**
	 * Удаляет все еще не завершенные задания, добавленные через функцию addTask с ключом codeObject
	 * (чтобы не выполнялись соответствующие им DataRunnable в UI потоке - дабы
	 * не возникло ошибки при отображении Toast на уже несуществующей Activity, или при выполнении любого другого кода
	 * с ошибкой, возникшей с-за того, что данная форма уже закрыта).
	 */
	public synchronized void clearTasks(Object codeObject)
	{
		// Background and UI messages carry the same code, so this drops both pending work and
		// undelivered results. The key keeps its code until clearAllTasks or quit, so the codes of
		// keys added after it do not shift.
		int code = getIdCode(codeObject);
		mBackgroundHandler.removeMessages(code);
		mUiHandler.removeMessages(code);
	}
	
	/**
	 * Удаляет все еще не завершенные задания, добавленные через функцию addTask
	 * (чтобы не выполнялись соответствующие им DataRunnable в UI потоке - дабы
	 * не возникло ошибки при отображении Toast на уже несуществующей Activity, или при выполнении любого другого кода
	 * с ошибкой, возникшей с-за того, что данная форма уже закрыта).
	 */
	public void clearAllTasks()
	{
		mBackgroundHandler.removeCallbacksAndMessages(null);
		mUiHandler.removeCallbacksAndMessages(null);
		resetIdList();
	}

	/**
	 * Заканчивает работу серверного треда.
	 */
	public void quit()
	{
		// Looper.quit drops messages still queued, and tasks added afterwards are not delivered.
		mServiceLooper.quit();
		resetIdList();
	}

	/**
	 * Вызывает у серверного треда HandlerThread.interrupt() (в лучшем случае корректно закругляет работу треда,
	 * в худшем - выбрасывает ошибки, если используются вызовы, связанные с InterruptedException).
	 */
	public void interrupt()
	{
		// Only interrupts the thread; the looper keeps running unless quit is called.
		mHandlerThread.interrupt();
	}

	public static abstract class DataRunnable<T> implements Runnable
	{
		/**
		 * Set on the background thread just before the runnable is posted. If one instance is
		 * shared across tasks, a later result overwrites an earlier one.
		 */
		public T data;
	}

	private final class BackgroundHandler extends Handler
	{
		public BackgroundHandler(Looper looper)
		{
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			Object[] task = (Object[]) msg.obj;
			Callable callable = (Callable) task[0];
			DataRunnable runnable = (DataRunnable) task[1];

			Object data;
			try
			{
				data = callable.call();
			}
			catch (Exception e)
			{
				// Any exception from the callable is rethrown unchecked, propagating out of the
				// looper and ending the background thread. No UI result is posted.
				throw new RuntimeException(e);
			}

			if (runnable != null)
			{
				runnable.data = data;
				Message message = mUiHandler.obtainMessage();
				// Keeps the task's code so clearTasks can also remove the UI delivery.
				message.what = msg.what;
				message.obj = runnable;
				mUiHandler.sendMessage(message);
			}
		}
	}

	private final class UiHandler extends Handler
	{
		public UiHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			((Runnable) msg.obj).run();
		}
	}
}
