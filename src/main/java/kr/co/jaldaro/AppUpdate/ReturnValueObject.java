package kr.co.jaldaro.AppUpdate;

/**
 * <pre>
 * Activity간 value 전송
 * </pre>
 */
public class ReturnValueObject {

    /** 콜백 유형 - STATUS_SUCCESS : 성공 ( Data ) */
    public static final int CALLBACK_TYPE_STATUS_SUCCESS = 0x0001;
    /** 콜백 유형 - STATUS_FAIL : 실패 */
    public static final int CALLBACK_TYPE_STATUS_FAIL = 0x0002;
    /** 콜백 유형 - DOWNLOAD_PROGRESS : 파일 다운로드 컨트롤 */
    public static final int CALLBACK_TYPE_DOWNLOAD_PROGRESS = 0x0003;

    /** 콜백 유형 - GOOGLEPLAY : 구글 플레이 스토어 처리 */
    public static final int CALLBACK_TYPE_GOOGLEPLAY = 0x0004;

    /** 콜백 유형 - CallBackGetPolicy */
    public static final int CALLBACK_TYPE_GETPOLICY = 5;
    /** 콜백 유형 - STATUS_FAIL_SKIP */
    public static final int CALLBACK_TYPE_STATUS_FAIL_SKIP = 6;

    /** 콜백 유형 */
    private int nType;

    /** 정수값 */
    private int nValue;

    /** 문자열 값 */
    private StringBuffer sbValue;


    /**
     * Starts from type -1, integer -1 and text "default" so the getters always have a value.
     */
    public ReturnValueObject() {
        Clear();
    }

    /**
     * 일부 매개변수 값을 설정(초기화.기본값)합니다.
     */
    public void Clear() {
        setType(-1);
        setIntegerValue(-1);
        setStringValue("default");
    }

    /**
     * 정수 값(nValue)를 반환합니다.
     * @return 정수 값
     */
    public int getIntegerValue() {
        return nValue;
    }

    /**
     * 문자 값(sbValue)를 반환합니다.
     * @return 문자 값
     */
    public String getStringValue() {
        // Never null after construction, because the constructor runs Clear(), which stores
        // "default".
        return sbValue.toString();
    }

    /**
     * 콜백 유형(nType)를 반환합니다.
     * @return 콜백 유형
     */
    public int getType() {
        return nType;
    }

    /**
     * 정수 값(nValue)를 설정합니다.
     * @param value 정수 값
     */
    public void setIntegerValue(int value) {
        nValue = value;
    }

    /**
     * 문자 값(sbValue)를 설정합니다.
     * @param value 문자 값
     */
    public void setStringValue(String value) {
        // Null or empty input is ignored, so the previous text stays in place; passing "" does not
        // clear the value.
        if (value != null && value.length() > 0) {
            if (sbValue == null) {
                sbValue = new StringBuffer(value);
            } else {
                // The existing buffer is emptied and refilled in place rather than replaced.
                sbValue.delete(0, sbValue.toString().length());
                sbValue.append(value);
            }
        }
    }

    /**
     * 콜백 유형(nType)를 설정합니다.
     * @param value 콜백 유형
     */
    public void setType(int value) {
        nType = value;
    }
}
