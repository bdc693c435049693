package unnamed;

/**
 * 항목 수가 한도에 도달했을 때 호출되는 리스너
 * */
public interface FullListener {

    /**
     * Called when an add is refused at MAX_ACTIONS_COUNT.
     */
    void onFull();
}
