/*
 * Keeps one background thread that gathers flag-carrying messages from a blocking queue, ORs
 * together every message queued at that moment, and calls the listener hooks. post stores a value
 * in a cached parameter object before it enqueues the flag, and the thread later asks that object
 * whether the change is large enough to call onUpdate. Messages are reused from a shared pool:
 * obtain claims one and recycle frees it. After a batch with flags set, the thread sleeps 200 ms
 * and then polls without blocking. A pass that finds the queue empty ends that active phase with
 * onUpdate, onError and onStop.
 */
package com.uu.view;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 单例调度器，通过独立线程合并排队的调用消息并回调监听器。
 */
public class InvokeManager {
	/**
	 * 调度线程在各处理阶段回调的监听器。
	 */
	public interface IInvokeListener {
		void onStart();

		void onUpdate();

		void onError();

		void onStop();
	}

	/**
	 * 可复用的调用消息，flags 字段记录本次调用的类型标记。
	 */
	public static class InvokeMessage {
		/**
		 * Double 型参数累计相对变化量的触发阈值。
		 */
		private final static double L_THRESHOLD = 0.20000000298023224;
		/**
		 * Float 型参数累计变化量的触发阈值。
		 */
		private final static float LZ2_THRESHOLD = 0.2F;

		/**
		 * The flags are distinct bits, so merged messages combine with OR and are tested with AND;
		 * for example 2 | 8 = 10 carries both the pressure and normal types.
		 */
		final static int INVOKE_BUBBLE = 1;
		final static int INVOKE_PRESSURE = 2;
		final static int INVOKE_VP = 4;
		final static int INVOKE_NORMAL = 8;

		/**
		 * 按类型编号懒加载并缓存的参数对象。
		 */
		public static SparseArray<InvokeParam> paramCache = new SparseArray<InvokeParam>() {
			// On a cache miss this creates and stores a parameter object only for keys 4 and 8;
			// any other key returns null and nothing is cached.
			public final InvokeParam get(int i) {
				InvokeParam invokeparam = (InvokeParam) super.get(i);
				if (invokeparam == null) {
					switch (i) {
					case 4:
						invokeparam = new InvokeParam() {

							private volatile Double previous;
							private volatile Double current;
							private double accumulated;

							// The first call always triggers because previous is null. Later calls
							// add the relative change to the carried total and trigger once that
							// total passes 0.2. Example: previous 10, current 11 gives 0.1, which
							// is kept and does not trigger; then 11 to 12.5 gives about 0.136 +
							// 0.1 = 0.236, which triggers and resets the total.
							public final boolean shouldTrigger() {
								boolean should = true;
								if (previous != null) {
									// Relative change against the previous value. A previous value
									// of 0.0 makes this divide by zero and gives Infinity, or zero
									// when the value stays at 0.0.
									double delta = Math.abs(current.doubleValue() - previous.doubleValue()) / previous.doubleValue();
									if (Double.isNaN(delta)) {
										delta = 0;
									}
									delta += accumulated;
									if (delta > InvokeMessage.L_THRESHOLD) {
										accumulated = 0; // clean history
									} else {
										accumulated = delta;
										should = false;
									}
								}
								previous = current;
								return should;
							}

							public final void setValue(Object obj) {
								if (obj instanceof Double) {
									Double val = (Double) obj;
									if (current != null) {
										// A value lower than the current one also becomes previous
										// and clears the total, so the next check sees zero change
										// and does not trigger. Example: current 5, set 3.
										if (val < current) {
											previous = val;
											accumulated = 0;
										}
									}
									current = val;
								}
							}
						};
						break;
					case 8:
						invokeparam = new InvokeParam() {

							private volatile Float previous;
							private volatile Float current;
							private float accumulated;

							public final boolean shouldTrigger() {
								boolean should = true;
								if (previous != null) {
									// This is an absolute change, not a relative one: 1.0 to 1.15
									// keeps 0.15 without triggering, and a further step to 1.3
									// makes 0.3 and triggers.
									float delta = Math.abs(current.floatValue() - previous.floatValue());
									delta += accumulated;
									if (delta > InvokeMessage.LZ2_THRESHOLD) {
										accumulated = 0; // clean history
									} else {
										accumulated = delta;
										should = false;
									}
								}
								previous = current;
								return should;
							}

							public final void setValue(Object obj) {
								if (obj instanceof Float) {
									// Values that are not Float are ignored, and the current value
									// stays as it was.
									current = (Float) obj;
								}
							}
						};
						break;
					}
					if (invokeparam != null) {
						put(i, invokeparam);
					}
				}
				return invokeparam;
			}
		};
		/**
		 * Messages are never removed from the pool; obtain reuses the first one marked free and
		 * appends a new one only when none is free.
		 */
		private static List<InvokeMessage> pool = new LinkedList<InvokeMessage>();
		private boolean free = true;
		public int flags = 0;

		/**
		 * Clears the flags and marks the message free for obtain, so the caller must stop using it
		 * afterwards.
		 */
		public final void recycle() {
			flags = 0;
			free = true;
		}

		/**
		 * The class lock keeps two callers from claiming the same free message.
		 */
		public static synchronized InvokeMessage obtain() {
			InvokeMessage msg = null;
			for (InvokeMessage pooled : pool) {
				if (pooled.free) {
					pooled.free = false;
					msg = pooled;
					break;
				}
			}
			if (msg == null) {
				msg = new InvokeMessage();
				msg.free = false;
				pool.add(msg);
			}
			return msg;
		}

		public interface InvokeParam {
			boolean shouldTrigger();

			void setValue(Object params);
		}
	}

	private static InvokeManager instance;
	private InvokeThread thread;

	/**
	 * 专用于调用数据的独立线程。阻塞式接收外部传入的消息请求并在经历一定间隔或发生异常时向实现IInvokeListener接口的监听器传递相关动作。
	 */
	public class InvokeThread extends Thread {
		@Override
		public void interrupt() {
			// Sets stopped and offers an empty message, so a thread blocked in take wakes,
			// finishes that pass and leaves the loop; a sleep already under way still runs to its
			// end.
			stopped = true;
			queue.offer(InvokeMessage.obtain());
		}

		private boolean stopped;
		private IInvokeListener listener;
		private LinkedBlockingQueue<InvokeMessage> queue;

		public InvokeThread(String s) {
			super(s);
			stopped = false;
			queue = new LinkedBlockingQueue<InvokeMessage>();
		}

		public final void setListener(IInvokeListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			// idle becomes true after the first full pass and gates the error handling. active
			// means the last batch carried flags, so the next pass polls instead of blocking.
			boolean idle = false;
			boolean active = false;
			while (!stopped) {
				try {
					InvokeMessage msg = null;
					if (active) {
						msg = queue.poll();
						if (msg == null) {
							// An empty queue while active gives a zero-flag message, and that
							// message ends the active phase further down.
							msg = InvokeMessage.obtain();
							msg.flags = 0;
						}
					} else {
						msg = queue.take();
					}

					// 合并并回收队列中其余的消息
					while (true) {
						InvokeMessage pendingMsg = queue.poll();
						if (pendingMsg == null) {
							break;
						}
						// For example, queued flags 1, 4 and 4 become one message with flags 5, so
						// each parameter is checked at most once per batch.
						msg.flags |= pendingMsg.flags;
						pendingMsg.recycle();
					}
					if (msg.flags != 0) {
						// onStart fires once per batch with any flag set, including a batch that
						// only carries flag 1.
						active = false;
						if (listener != null) {
							listener.onStart();
						}
					}

					if ((msg.flags & InvokeMessage.INVOKE_VP) != 0) {
						InvokeMessage.InvokeParam param = InvokeMessage.paramCache.get(InvokeMessage.INVOKE_VP);
						if (listener != null && param.shouldTrigger()) {
							listener.onUpdate();
						}
					}

					if ((msg.flags & InvokeMessage.INVOKE_NORMAL) != 0) {
						InvokeMessage.InvokeParam param = InvokeMessage.paramCache.get(InvokeMessage.INVOKE_NORMAL);
						if (listener != null && param.shouldTrigger()) {
							listener.onUpdate();
						}
					}

					// The 200 ms sleep lets further posts pile up so that the next pass merges
					// them into one batch.
					if (msg.flags != 0) {
						Thread.sleep(200);
						active = true;
					} else if (active) {
						if (listener != null) {
							listener.onUpdate();
							listener.onError();
							listener.onStop();
						}
						active = false;
					}
					msg.recycle();
					idle = true;
				} catch (Exception e) {
					// Handled only after at least one pass has completed. The queue is replaced,
					// which discards any messages still pending.
					if (idle) {
						if (listener != null) {
							listener.onError();
							listener.onStop();
						}
						queue = new LinkedBlockingQueue<InvokeMessage>();
						idle = false;
					}
				}
			}

		}

		public final void enqueueRefresh() {
			try {
				InvokeMessage msg = InvokeMessage.obtain();
				msg.flags = InvokeMessage.INVOKE_BUBBLE;
				queue.put(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public final void post(int type, Object params) {
			try {
				InvokeMessage msg = InvokeMessage.obtain();
				msg.flags = type;
				switch (type) {
				// 类型 2 与类型 4 共用编号 4 的参数缓存
				case InvokeMessage.INVOKE_PRESSURE:
				case InvokeMessage.INVOKE_VP:
					// The cache always returns a parameter object for key 4, so the null check
					// matters only for other keys.
					InvokeMessage.InvokeParam param = InvokeMessage.paramCache.get(InvokeMessage.INVOKE_VP);
					if (param != null) {
						param.setValue(params);
					}
					break;

				default:
					// Types other than 2 and 4 use their own key; keys other than 8 return null
					// here, so their value is ignored.
					param = InvokeMessage.paramCache.get(type);
					if (param != null) {
						param.setValue(params);
					}
					break;
				}
				// The value is stored before the message is queued, so the thread reads it when it
				// handles this flag.
				queue.put(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private InvokeManager() {
		thread = new InvokeThread("InvokeThread");
		thread.start();
	}

	public static InvokeManager getInstance() {
		// The first call creates the manager, and that starts its thread.
		if (instance == null) {
			instance = new InvokeManager();
		}
		return instance;
	}

	/**
	 * 将数据调用回调监听器加载到调用线程
	 * 
	 * @param listener
	 */
	public final void setListener(IInvokeListener listener) {
		thread.setListener(listener);
	}

	/**
	 * 向队列提交一次标记为 1 的请求
	 */
	public final void refresh() {
		// Flag 1 starts the onStart and 200 ms active cycle but checks no parameter.
		thread.enqueueRefresh();
	}

	/**
	 * 向队列提交一次标记具体数据状态的请求
	 * 
	 * @param type
	 *            数据项标识
	 * @param params
	 *            数据项实际值
	 */
	public final void post(int type, Object params) {
		thread.post(type, params);
	}

}
