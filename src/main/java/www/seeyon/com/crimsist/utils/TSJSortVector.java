/*
 * Keeps objects in a growable array whose first count slots are live, guarded by one read-write
 * lock: most changes take the write lock and most lookups the read lock. Sort orders the items
 * with a caller's comparator and records the direction. FindObject then uses binary search while
 * the sorted flag holds, and a linear scan once any add has cleared it. The array grows by half,
 * to at least 8 slots, when full, and AutoSizeCapacity can also shrink it. An optional pEventProc
 * can veto adds and deletions before they happen.
 */
package www.seeyon.com.crimsist.utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.btdz.oa.common.ISJSortVectorEventProc;

/**
 * SortVector implement
 */
public class TSJSortVector {

	/**
	 * 向量是否己排序
	 */
	private boolean         sorted = false;

	/**
	 * 向量容器
	 */
	private Object[]        items  = null;

	/**
	 * 向量中的元素数量
	 */
	private int             count  = 0;

	/**
	 * 读写锁
	 */
	private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
	/**
	 * Both locks come from one ReentrantReadWriteLock, so a thread holding writeLock may still
	 * take readLock; this is why size() works inside add, Sort and clear.
	 */
	private Lock            readLock = rwLock.readLock();
	private Lock            writeLock = rwLock.writeLock();

	/**
	 * Direction of the last Sort on a non-empty vector. Binary lookups read it to pick which half
	 * to keep, so they need the same comparator the vector was sorted with.
	 */
	private boolean ascending = true;

	public boolean isSortedAsce() {
		return ascending;
	}

	/**
	 * 此向量是否已经排序
	 * 
	 * @return
	 */
	public boolean isSorted() {
		return sorted;
	}

	/**
	 * 构造函数
	 */
	public TSJSortVector() {
	}
	

	/**
	 * 构造函数
	 * 
	 * @param ACapacity
	 *            初始的向量容器的容量大小
	 */
	public TSJSortVector(int ACapacity) {
		items = new Object[ACapacity];
	}

	/**
	 * 实现对象接口的快速排序算法
	 * 
	 * @param iLo
	 * @param iHi
	 */
	private void quickSort(int iLo, int iHi, Comparator Acmp, boolean Asce) {
		// Hoare-style partition around the middle element: Lo moves past items that belong before
		// the pivot and Hi past items that belong after it, and mismatched pairs are swapped until
		// the pointers cross. Requires 0 <= iLo <= iHi < count.
		int Lo = iLo;
		int Hi = iHi;
		Object Mid = items[(Lo + Hi) / 2];
		do {
			if (Asce) {
				while (Acmp.compare(items[Lo], Mid) < 0)
					Lo++; // 升序排列 a < b
				while (Acmp.compare(items[Hi], Mid) > 0)
					Hi--; // 升序排列 c > b
			} else {
				while (Acmp.compare(items[Lo], Mid) > 0)
					Lo++; // 降序排列 a > b
				while (Acmp.compare(items[Hi], Mid) < 0)
					Hi--; // 降序排列 c < b
			}
			if (Lo <= Hi) {
				Object tmp = items[Lo];
				items[Lo] = items[Hi];
				items[Hi] = tmp; // swap two vector items...
				Lo++;
				Hi--;
			}
		} while (Lo < Hi);
		if (Hi > iLo)
			quickSort(iLo, Hi, Acmp, Asce);
		if (Lo < iHi)
			quickSort(Lo, iHi, Acmp, Asce);
	}

	/**
	 * 向量中的元素的排序方法
	 * 
	 * @param Acmp
	 * @param Asce
	 */
	public void Sort(Comparator Acmp, boolean Asce) {
		writeLock.lock();
		try {
			// An empty vector returns here, leaving sorted and ascending as they were.
			if (size() <= 0)
				return;
			quickSort(0, size() - 1, Acmp, Asce);
			ascending = Asce;
			sorted = true;
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * 线性查找，时间复杂度为 O(N)
	 * 
	 * @param Aobj
	 * @param Acmp
	 * @return
	 */
	public int LocateByNoSort(Object Aobj, Comparator Acmp) {
		readLock.lock();
		try {
			return locateLinear(Aobj, Acmp);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * 线性查找方法
	 * 
	 * @param Aobj
	 * @param Acmp
	 * @return
	 */
	private int locateLinear(Object Aobj, Comparator Acmp) {
		for (int i = 0; i < size(); i++) {
			if (Acmp.compare(Aobj, items[i]) == 0)
				return i;
		}
		return -1;
	}

	/**
	 * 二分式查找方法，时间复杂度为 O(Log2N)
	 * 
	 * @param Aobj
	 * @param Acmp
	 * @return 返回索引位置。-1则转过头了
	 */
	public int Locate(Object Aobj, Comparator Acmp) {
		readLock.lock();
		try {
			return locateBinary(Aobj, Acmp);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * 二分式查找
	 * 
	 * @param Aobj
	 * @param Acmp
	 * @return
	 */
	private int locateBinary(Object Aobj, Comparator Acmp) {
		int Result = -1;
		int Lo = 0;
		// On an empty vector Hi is -1, so the loop never runs and -1 is returned.
		int Hi = size() - 1;
		int Mid = Hi / 2;
		while (Lo <= Hi) {
			// The bounds move to Mid, not past it, so narrowing stops once at most two elements
			// remain, and the else branch then compares them directly. Example, ascending
			// [1,3,5,7,9] searching 7: items[2]=5 is smaller, so Lo=2 and Mid=3, and items[3]
			// matches.
			if (Hi - Lo > 1) {
				int fCompare = Acmp.compare(Aobj, items[Mid]);
				if (fCompare < 0) {
					if (ascending) {
						Hi = Mid;
					} else {
						Lo = Mid;
					}
					Mid = (Hi - Lo) / 2 + Lo;
				} else if (fCompare == 0) {
					Result = Mid;
					// Walks back from the match while elements still compare equal, so among
					// duplicates a lower index is returned. It stops above Lo.
					for (int i = Mid; i > Lo; i--) {
						if (Acmp.compare(Aobj, items[i]) == 0)
							Result = i;
						else
							break;
					}
					break;
				} else if (fCompare > 0) {
					if (ascending) {
						Lo = Mid;
					} else {
						Hi = Mid;
					}
					Mid = (Hi - Lo) / 2 + Lo;
				}
			} else {
				if (Acmp.compare(Aobj, items[Lo]) == 0) {
					Result = Lo;
				} else {
					if (Acmp.compare(Aobj, items[Hi]) == 0)
						Result = Hi;
				}
				break;
			}
		}
		return Result;
	}

	/**
	 * 自动拣择最快速的查找方法
	 * 
	 * @param Aobj
	 * @param Acmp
	 * @return
	 */
	public int FindObject(Object Aobj, Comparator Acmp) {
		// add clears sorted, so after any add this uses the linear scan until Sort runs again.
		if (sorted) {
			return Locate(Aobj, Acmp);
		} else {
			return LocateByNoSort(Aobj, Acmp);
		}
	}

	/**
	 * 查找最近的标识元素
	 * 
	 * @param Aobj
	 * @param Acmp
	 * @return
	 */
	public int LocateNearest(Object Aobj, Comparator Acmp) {
		readLock.lock();
		try {
			int Result = -1;
			int Lo = 0;
			int Hi = size() - 1;
			int Mid = Hi / 2;
			while (Lo <= Hi) {
				if (Hi - Lo > 1) {
					int fCompare = Acmp.compare(Aobj, items[Mid]);
					if (fCompare < 0) {
						if (ascending) {
							Hi = Mid;
						} else {
							Lo = Mid;
						}
						Mid = (Hi - Lo) / 2 + Lo;
					} else if (fCompare == 0) {
						Result = Mid;
						for (int i = Mid; i > Lo; i--) {
							if (Acmp.compare(Aobj, items[i]) == 0)
								Result = i;
							else
								return Result;
						}
						break;
					} else if (fCompare > 0) {
						if (ascending) {
							Lo = Mid;
						} else {
							Hi = Mid;
						}
						Mid = (Hi - Lo) / 2 + Lo;
					}
				} else {
					// Ascending: the result is the last index in [Lo, Hi) whose element is not
					// greater than Aobj, or Lo. Example [10,20,30,40] searching 25: Lo becomes 1
					// and Hi becomes 2, so index 1 (20) is returned.
					if (ascending) {
						Result = Lo;
						for (int i = Lo; i < Hi; i++) {
							if (Acmp.compare(Aobj, items[i]) >= 0)
								Result = i;
							else
								break;
						}
					} else {
						// Descending: scans down from Hi while elements are not smaller than Aobj
						// and keeps the lowest such index, else Hi.
						Result = Hi;
						for (int i = Hi; i > Lo; i--) {
							if (Acmp.compare(Aobj, items[i]) <= 0)
								Result = i;
							else
								break;
						}
					}
					break;
				}
			}
			return Result;
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * 向量容器的状态
	 * 
	 * @return 结果
	 * 
	 * 返回结果： <br>
	 * 0：正好 <br>
	 * 1：需要增大 <br>
	 * -1：需要缩小 <br>
	 */
	private int capacityState() {
		// Returns 1 when there is no array or it is full, and -1 when more than 8 items are held
		// and free slots exceed count + 4. Example: length 30 and count 10 give 30 - 20 - 4 = 6 >
		// 0, so -1.
		if (items == null)
			return 1;
		if (items.length == count)
			return 1;
		if ((items.length - count * 2 - 4 > 0) && (count > 8)) {
			return -1;
		}
		return 0;
	}

	/**
	 * 索引是否无效
	 * 
	 * @param Index
	 *            索引
	 * @return 结果
	 */
	private boolean isInvalidIndex(int Index) {
		return ((Index < 0) || (Index >= count));
	}

	/**
	 * 增大向量容器的大小
	 */
	private void grow() {
		// Integer count * 1.5, at least 8: count 0 gives 8, count 8 gives 12.
		int fv_exp = count + (count / 2);
		if (fv_exp < 8)
			fv_exp = 8;
		setCapacity(fv_exp);
	}

	/**
	 * 精简向量容器的大小
	 */
	private void shrink() {
		if (items == null)
			return;

		// Keeps half of the free slots, so length 30 with count 10 becomes 20. A result of 8 or
		// less leaves the array as is.
		int fv_exp = ((items.length - count) / 2) + count;
		if (fv_exp <= 8)
			return;

		setCapacity(fv_exp);
	}

	/**
	 * 自动调整向量容器的大小
	 */
	public void AutoSizeCapacity() {
		switch (capacityState()) {
		case 1:
			grow();
			break;
		case -1:
			shrink();
			break;
		case 0:
			break;
		}
	}

	/**
	 * 设置向量容器的上限值
	 * 
	 * @param ASize
	 *            上限值
	 * @return 结果
	 */
	public boolean setCapacity(int ASize) {
		// A size below count would lose live elements, so it is refused; a negative size returns
		// false here too.
		if (count > ASize)
			return false;
		
		Object[] fv_tmp = new Object[ASize];
		
		if (items == null) {
			items = fv_tmp;
			return true;
		}
		
		System.arraycopy(items, 0, fv_tmp, 0, count);
		
		Arrays.fill(items, null);
		
		items = fv_tmp;
		fv_tmp = null;
		return true;
	}

	/**
	 * 向向量容器中添加数据
	 * 
	 * @param o
	 *            数据
	 * @return true 添加成功，否则false
	 */
	public boolean add(Object o) {
		writeLock.lock();
		try {
			
			if (pEventProc != null) {
				if (pEventProc.OnAdd(o) == false) return false;
			}
			
			sorted = false;
			// capacityState is 1 when items is null, so the first add on a default-constructed
			// vector allocates 8 slots.
			if (capacityState() > 0)
				grow();
			items[count] = o;
			/**
			 * 从0开始变为至可以使用
			 */
			count++;
			return true;
			
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * 使用搜索法侦寻删除指定对象
	 * @param Aobj		对象
	 * @param Acmp		比较器
	 * @return
	 */
	public boolean deleteByFinder(Object Aobj, Comparator Acmp) {
		writeLock.lock();	// 用于使删除与搜索有周密结合遵循事务逻辑
		try {
			
			// Because the write lock is held from search to removal, the found index cannot change
			// before deleteAt runs.
			int index = sorted ? locateBinary(Aobj, Acmp) : locateLinear(Aobj, Acmp);
			if (index < 0) return false;
			return deleteAt(index);
			
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * 从向量容器删除指定的数据
	 * 
	 * @param Index
	 *            数据的索引位置
	 * @return true删除成功，否则false
	 */
	public boolean delete(int Index) {
		writeLock.lock();
		try {
			
			return deleteAt(Index);
			
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * 实现删除
	 * @param Index
	 * @return
	 */
	private boolean deleteAt(int Index) {
		
		// Returns false for an index outside [0, count) or when pEventProc vetoes, and leaves the
		// vector unchanged.
		if (isInvalidIndex(Index))
			return false;

		if (pEventProc != null) {
			if (pEventProc.OnDelete(items[Index]) == false) return false;
		}
		
		items[Index] = null;
		// Shifts the tail left and nulls the freed last slot. For count 5 and Index 1, items 2..4
		// move to 1..3 and items[4] becomes null; the relative order is kept.
		int numMoved = count - Index - 1;
		if (numMoved > 0)
			System.arraycopy(items, Index + 1, items, Index, numMoved);
		count--;
		items[count] = null;
		return true;		
	}

	/**
	 * 获取容器中元素的数量
	 * 
	 * @return 元素的数量
	 */
	public int size() {
		readLock.lock();
		try {
			return count;
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * 返回向量容器的最大容量值
	 * 
	 * @return 向量容器的最大容量值
	 */
	public int Capacity() {
		if (items == null)
			return 0;
		return items.length;
	}

	/**
	 * 查询容器否为空
	 * 
	 * @return 结究
	 */
	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * 获取指定索引位置的元素
	 * 
	 * @param index
	 *            索引位置
	 * @return 元素
	 */
	public Object get(int index) {
		readLock.lock();
		try {
			if (isInvalidIndex(index)) {
				throw new ArrayIndexOutOfBoundsException(index);
			}
			return items[index];
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * 设置指定索引位置的元素
	 * 
	 * @param index
	 *            索引位置
	 * @param o
	 *            元素
	 * @return 元素
	 */
	public Object set(int index, Object o) {
		writeLock.lock();
		try {
			if (isInvalidIndex(index)) {
				throw new ArrayIndexOutOfBoundsException(index);
			}
			// Does not consult pEventProc and leaves sorted as it was, so a replacement must keep
			// the sort order for binary lookups to stay correct.
			items[index] = o;
			return o;
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * 上移索引位置
	 * 
	 * @param Start
	 */
	public void upMoveItem(int Start) {
		writeLock.lock();
		try {
			if (isInvalidIndex(Start))
				return;
			if (Start == 0)
				return;
			// Drops the first Start elements: with count 5 and Start 2, former items 2..4 end at
			// 0..2 and count becomes 3.
			int numMoved = count - Start;
			if (numMoved > 0) {
				System.arraycopy(items, Start, items, 0, numMoved);
				count = count - Start;
			}
			
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * 清除容器中的所有元素
	 */
	public boolean clear() {
		writeLock.lock();
		try {
			boolean fv_ClearOK = true;
		
			int fv_size = 0;
			int i = 0;
			// Elements that pEventProc refuses to delete are packed to the front in order, and the
			// scan resumes after them. Example [A,B,C] with B refused: A is nulled, B and C shift
			// to 0..1 and count becomes 2, then C is nulled, leaving [B] and returning false.
			while (i < size()) {
				boolean fv_canDel = true;
				if (pEventProc != null) {
					fv_canDel = pEventProc.OnDelete(items[i]);
				}
				if (fv_canDel == false) {
					fv_ClearOK = false;		// 有元素不可被删除，ClearOK = false;
				
					System.arraycopy(items, i, items, fv_size, count - i);	// 但要重用内存，在当前游标处作压缩内存。
					Arrays.fill(items, count - i + fv_size, count, null);
					count = count - i + fv_size;
				
					fv_size++;
					i = fv_size;
				}
				else {
					items[i] = null;
					i++;
				}
			}
		
			// When every element was removed the array is dropped, so the next add allocates a
			// fresh one through grow.
			if (fv_ClearOK) items = null;
		
			count = fv_size;
		
			return fv_ClearOK;
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * 将容器中的元素拷贝到数组中,长度超出范围的部分忽略
	 * 
	 * @param aObjs
	 *            要拷贝的数组
	 */
	public void toArray(Object[] aObjs) {
		if ((aObjs == null) || (items == null))
			return;
		int len = aObjs.length;
		if (len > count)
			len = count;
		for (int i = 0; i < len; i++) {
			aObjs[i] = items[i];
		}
	}

	/**
	 * 将容器中的元素拷贝到数组中,长度超出范围的部分忽略
	 * 
	 * @param aObjs
	 *            要拷贝的数组
	 * @param startIndex
	 *            在向量容器中的开始读取位置，留意每个元素都使用统一的索引，而不是使对应的目标组中的索引
	 * @param range
	 *            拷贝数量
	 */
	public void toArray(Object[] aObjs, int startIndex, int range) {
		if ((aObjs == null) || (items == null))
			return;
		// Copies the smallest of aObjs.length, range and count - startIndex. With count 10,
		// startIndex 7, range 5 and a 4-slot array, items 7..9 go to aObjs[0..2].
		int len = aObjs.length;
		if (len > range)
			len = range;
		if (len > count - startIndex)
			len = count - startIndex;
		for (int i = 0; i < len; i++) {
			aObjs[i] = items[i + startIndex];
		}
	}
	
	/**
	 * 事件协驱器，若不为null，则在改变向量内容时先通知它，<br>
	 * 若它返回了false，那么相关操作将不执行。
	 */
	public ISJSortVectorEventProc	pEventProc = null;

}
