// Stand-in for GPUImage's beauty filter (GPUImage not served): a plain filter object, no GL.
package yc.co.cyberagent.android.gpuimage;

public class GPUImageBeautyFaceFilter extends GPUImageFilter {
}
