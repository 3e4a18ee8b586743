/*
 * Buffers add, insert, replace and remove requests in a bounded queue and applies them to a list,
 * in arrival order, only when processQueue is called, so the owner chooses when the list changes.
 * The ItemAdapter turns each PopupItem into an E and disposes elements that are replaced, removed
 * by index or cleared. The mutators only enqueue; processQueue is the only method that reads or
 * changes the list.
 */
package com.solvevel.android.maps;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * PopupItemAsynController对所有数据集操作执行缓冲操作
 */
public class PopupItemAsynController<E> {

	private static class AsynchronizedOperation {
		
		enum Operation {
			ADD_ITEM, SET_ITEM, DEL_ITEM, CLR_ITEM
		}

		Operation operation;
		/**
		 * -1 marks an operation with no position: append for ADD_ITEM, removal by value for
		 * DEL_ITEM.
		 */
		int index = -1;
		PopupItem item;

		AsynchronizedOperation(Operation op, int index) {
			this.index = index;
			this.operation = op;
		}

		AsynchronizedOperation(Operation op, int index, PopupItem item) {
			this.index = index;
			this.operation = op;
			this.item = item;
		}

		AsynchronizedOperation(Operation op, PopupItem item) {
			this.operation = op;
			this.item = item;
		}
	}

	/**
	 * ItemAdapter用来提供将E和PopupItem进行互相转换的逻辑流程
	 */
	static interface ItemAdapter<E> {
		E convertItem(PopupItem item);

		void disposeItem(E item);
	}

	/**
	 * 正在使用的数据集合
	 */
	private List<E> items;
	/**
	 * 相关配置修改需要有相应的ItemAdapter实现
	 */
	private ItemAdapter<E> adapter;
	
	/**
	 * 操作队列，限32个长度，所有对列表的修改需要直接操作队列及可，本控制器其处理剩余逻辑 
	 */
	private ArrayBlockingQueue<AsynchronizedOperation> queue = 
			new ArrayBlockingQueue<PopupItemAsynController.AsynchronizedOperation>(32);

	public PopupItemAsynController(List<E> items, ItemAdapter<E> adapter) {
		this.adapter = adapter;
		this.items = items;
	}

	public void addItem(PopupItem item) {
		// offer does not block; once 32 operations are pending, further requests are not queued
		// and the returned false is ignored.
		queue.offer(new AsynchronizedOperation(
				AsynchronizedOperation.Operation.ADD_ITEM, item));
	}
	
	public void insertItem(int index, PopupItem item) {
		queue.offer(new AsynchronizedOperation(
				AsynchronizedOperation.Operation.ADD_ITEM, index, item));
	}

	public void setItem(int location, PopupItem item) {
		queue.offer(new AsynchronizedOperation(
				AsynchronizedOperation.Operation.SET_ITEM, location, item));
	}

	public void removeItem(PopupItem item) {
		queue.offer(new AsynchronizedOperation(
				AsynchronizedOperation.Operation.DEL_ITEM, item));
	}

	public void removeItemAt(int index) {
		queue.offer(new AsynchronizedOperation(
				AsynchronizedOperation.Operation.DEL_ITEM, index));
	}

	/**
	 * 在容器修改列表数据前，使用本方法执行对队列的实际修改操作
	 */
	public void processQueue() {
		// Without a list or adapter nothing is polled, so pending operations stay queued for a
		// later call.
		if(null == this.items || null == this.adapter)
			return;
		AsynchronizedOperation op = null;
		while((op = queue.poll()) != null) {
			switch(op.operation) {
			case ADD_ITEM:
				// An index equal to size appends; out-of-range
				// inserts are dropped.
				if(op.index != -1) {
					if(op.index<=items.size()) {
						items.add(op.index, adapter.convertItem(op.item));
					}
				}
				else {
					items.add(adapter.convertItem(op.item));
				}
				break;
				
			case SET_ITEM:
				// Out-of-range positions are skipped; the element being replaced is handed to
				// disposeItem.
				if(op.index != -1 && op.index<items.size())
					adapter.disposeItem(items.set(op.index, adapter.convertItem(op.item)));
				break;
				
			case DEL_ITEM:
				if(op.index != -1) {
					if(op.index<items.size()) {
						adapter.disposeItem(items.remove(op.index));
					}
				}
				else {
					// Removal by item converts it again and relies on equals matching a list
					// element; the removed element is not passed to disposeItem.
					items.remove(adapter.convertItem(op.item));
				}
				break;
				
			case CLR_ITEM:
				// Each element is disposed before the list is emptied.
				int count=items.size();
				if(count>0) {
					for(int i=0;i<count;i++)
						adapter.disposeItem(items.get(i));
					items.clear();
				}
				break;
			}
		}
	}
}
