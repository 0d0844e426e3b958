/*
 * Calls three utility methods with fixed sample arguments and prints each result to standard
 * output with a label. It takes no input and keeps no state.
 */
import com.galtaro.hf.utils.common.EmailUtil;
import com.galtaro.hf.utils.common.RatioUtils;
import com.galtaro.hf.utils.persistence.id.UuidGenerator;

/** 示例：调用几个工具方法并打印结果. */
public class Example {
	public static void main(String[] args) {
		System.out.println("server for order 10086: "
				+ RatioUtils.getDistinct("serverA|serverB", "8080|8081", "7|3", "10086"));
		System.out.println("time based id: " + UuidGenerator.generateTime(18));
		System.out.println("ip as digits: " + EmailUtil.formatIpToStr("127.0.0.1"));
	}
}
